/*
 * Drives LifeService through the app's foreground and background cycle. Bringing up a
 * MessageDetailActivity starts the service and stamps the session start; statistics recorded
 * meanwhile reach the server started by Account 30 seconds after the screen stops. The
 * accelerometer listener is registered while a screen is in use and removed when it stops.
 * RxJava's computation scheduler is swapped for a TestScheduler, so the delay is moved forward by
 * hand instead of waited out.
 */
package com.valneria.igo.bis.recycle.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.gson.JsonObject;
import com.valneria.igo.bis.recycle.activity.MessageDetailActivity;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.util.ClientPersistence;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class LifeServiceTest {

    /**
     * Virtual clock: computation-scheduler timers fire only when the test calls advanceTimeBy,
     * which makes the 29 and 30 second checks exact.
     */
    private final TestScheduler clock = new TestScheduler();
    private Account account;

    @Before
    public void setUp() throws Exception {
        account = new Account();
        // Installed before any activity or service is built, so every computation-scheduled delay
        // they create runs on the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() throws Exception {
        // Puts the real schedulers back before the server stops, so later tests do not inherit the
        // virtual clock.
        RxJavaPlugins.reset();
        account.stop();
    }

    @Test
    public void aSessionWithItsOperationCountsReachesTheServer30SecondsAfterGoingToBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MessageDetailActivity> screen = Robolectric.buildActivity(MessageDetailActivity.class).setup();
        // the app came to the foreground: it started the service
        Robolectric.buildService(LifeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Starting the service writes the session start under s_s_time; a value above zero shows
        // the start command ran.
        assertTrue(UserPrefs.getLong2("s_s_time", 0) > 0);

        // the flash sale opened twice and shared once (the home page and goods detail record them)
        StatisticsUploader.setOperationId(101);
        StatisticsUploader.recordOpen();
        StatisticsUploader.recordOpen();
        StatisticsUploader.recordShare();

        // Stopping the screen sends the app to the background, which writes s_e_time and schedules
        // the upload on the virtual clock.
        screen.pause().stop();
        assertTrue(UserPrefs.getLong2("s_e_time", 0) > 0);
        clock.advanceTimeBy(29, TimeUnit.SECONDS);
        // Draining the main looper gives an early upload its chance to run; at 29 seconds the
        // server still has no record.
        Account.idle();
        assertEquals(0, account.server.statistics().size());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // The last second reaches the 30 second mark and the upload fires; it is answered on io
        // threads, so waitFor polls until the record arrives.
        Account.waitFor(() -> account.server.statistics().size() == 1);

        JsonObject record = account.server.statistics().get(0).getAsJsonObject();
        assertEquals(ClientPersistence.getClientId(), record.get("uid").getAsString());
        assertEquals(101, record.get("operationId").getAsLong());
        // Two recordOpen calls give openTime 2 while open stays 1; the single recordShare gives
        // shareTime 1.
        assertEquals(2, record.get("openTime").getAsInt());
        assertEquals(1, record.get("open").getAsInt());
        assertEquals(1, record.get("shareTime").getAsInt());
        assertTrue(record.get("startTime").getAsString().compareTo(record.get("endTime").getAsString()) <= 0);
        // Once the server has the batch, the copy kept under s_json is removed.
        Account.waitFor(() -> UserPrefs.getString2("s_json", null) == null);
    }

    @Test
    public void shakesAreListenedForOnlyWhileTheAppIsInUse() throws Exception {
        account.login();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager has no accelerometer until one is added; without it there
        // would be no sensor for the service to listen on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<MessageDetailActivity> screen = Robolectric.buildActivity(MessageDetailActivity.class).setup();
        Robolectric.buildService(LifeService.class).create().startCommand(0, 1);
        // Exactly one listener is registered while the screen is in use.
        assertEquals(1, shadowOf(sensors).getListeners().size());

        screen.pause().stop();
        // Backgrounding the app unregisters it.
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }
}
