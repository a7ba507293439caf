package com.valneria.igo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackTest {

    private final List<String> events = new ArrayList<>();
    private Activity last;

    @Before
    public void setUp() {
        ActivityStack.INSTANCE.register(RuntimeEnvironment.getApplication());
        ActivityStack.INSTANCE.registerListener(new AppContext.StateListener() {
            @Override
            public void onForeground(Activity activity) {
                events.add("foreground");
                last = activity;
            }

            @Override
            public void onBackground(Activity activity) {
                events.add("background");
                last = activity;
            }
        });
    }

    private static ActivityController<Activity> open() {
        return Robolectric.buildActivity(Activity.class).create().start().resume();
    }

    @Test
    public void keepsTheActivitiesNewestFirst() {
        ActivityController<Activity> first = open();
        ActivityController<Activity> second = open();
        assertEquals(2, ActivityStack.INSTANCE.getActivities().size());
        assertSame(second.get(), ActivityStack.INSTANCE.getActivities().get(0));

        // back on the first one: it is in front again; the second one leaves when destroyed
        first.resume();
        assertSame(first.get(), ActivityStack.INSTANCE.getActivities().get(0));
        second.pause().stop().destroy();
        assertEquals(1, ActivityStack.INSTANCE.getActivities().size());
        first.pause().stop().destroy();
        assertEquals(0, ActivityStack.INSTANCE.getActivities().size());
    }

    @Test
    public void reportsForegroundOnTheFirstStartAndBackgroundOnTheLastStop() {
        ActivityController<Activity> first = open();
        assertEquals("[foreground]", events.toString());
        assertSame(first.get(), last);
        first.pause();
        ActivityController<Activity> second = open();
        first.stop();
        // a rotation restarts the screen without leaving the app
        second.recreate();
        assertEquals("[foreground]", events.toString());

        second.pause().stop();
        assertEquals("[foreground, background]", events.toString());
        assertSame(second.get(), last);
        first.destroy();
        second.destroy();
    }
}
