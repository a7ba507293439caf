package com.valneria.igo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.valneria.igo.bis.recycle.service.LifeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IgoAppTest {

    /** The usage statistics and shake service runs from the moment the app is in use. */
    @Test
    public void theStatisticsServiceStartsWhenTheAppComesToTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).getNextStartedService());

        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(LifeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
