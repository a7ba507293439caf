package com.valneria.igo.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.valneria.igo.util.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ButterKnifeFragmentTest {

    /** A tab that, like the categories tab, clears autoLoad when it loads. */
    public static class Tab extends ButterKnifeFragment {
        int loads;

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onInit(Bundle bundle) {
        }

        @Override
        public void initView() {
        }

        @Override
        public void loadData() {
            autoLoad = false;
            loads++;
        }
    }

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /** The main screen adds its tabs hidden and shows one: a tab loads when it is first shown. */
    @Test
    public void aHiddenTabLoadsWhenShownAndOnlyOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Tab tab = new Tab();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, tab).hide(tab).commitNow();
        assertEquals(0, tab.loads);

        activity.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        assertEquals(1, tab.loads);
        activity.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        assertEquals(1, tab.loads);

        // an event that wants fresh data sets autoLoad again
        tab.autoLoad = true;
        assertEquals(true, tab.shouldLoadData());
    }
}
