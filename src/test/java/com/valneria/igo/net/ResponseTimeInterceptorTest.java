/*
 * Expects that any answer, here the JWT fetch, overwrites between_time_v3 with the device clock
 * minus the server's date.
 */
package com.valneria.igo.net;

import static org.junit.Assert.assertTrue;

import com.valneria.igo.util.UserPrefs;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseTimeInterceptorTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    @Test
    public void eachAnswerStoresTheDeviceClockLessTheServerDate() throws Throwable {
        // One hour (3600000 ms) lies far outside the 5000 ms tolerance, so the assert passes only
        // if the answer rewrote the value.
        UserPrefs.put("between_time_v3", 3600000L);
        StandIn.await(JwtAuth.fetchJwtToken());

        // Robolectric's clock is the device clock here; the server dates its answers by the wall
        // clock (java.util.Date), in whole seconds.
        long expected = System.currentTimeMillis() - new Date().getTime();
        long offset = UserPrefs.getLong2("between_time_v3", 0L);
        // The server's date drops its milliseconds and the request takes time, so up to 5000 ms of
        // difference either way is allowed.
        assertTrue("offset " + offset + ", expected about " + expected, Math.abs(offset - expected) < 5000);
    }
}
