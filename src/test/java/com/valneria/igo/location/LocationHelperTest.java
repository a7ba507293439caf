/*
 * Runs LocationHelper over the LocationClient, whose position comes from the igo.location system
 * property. startHelper builds the helper with its own createOption result, registers the one
 * shared listener, starts it and then runs the main looper. The listener only tallies what it
 * hears, and each test asserts on that tally.
 */
package com.valneria.igo.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * LocationHelper with the stand-in location client as the device: a fix, or none, reaches the
 * registered LocationListener once, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationHelperTest {

    /**
     * Each location passed to onLocationReceived, in arrival order; failures counts the
     * onLocationFailed calls.
     */
    private final List<BDLocation> fixes = new ArrayList<>();
    private int failures;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationReceived(BDLocation location) {
            fixes.add(location);
        }

        @Override
        public void onLocationFailed() {
            failures++;
        }
    };

    @After
    public void tearDown() {
        // A system property is shared by the whole JVM, so a leftover position would give a fix to
        // the tests that expect none.
        System.clearProperty(LocationClient.POSITION_PROPERTY);
    }

    private LocationHelper startHelper() {
        LocationHelper helper = new LocationHelper(RuntimeEnvironment.getApplication());
        helper.setOption(helper.createOption());
        helper.registerListener(listener);
        helper.start();
        // LocationClient.start only posts its report to a main-looper Handler, so the listener
        // hears nothing until the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    @Test
    public void handsTheFixToItsListener() {
        // readPosition splits this on commas: latitude 31.2304, longitude 121.4737 and radius 25
        // m, with type 61, a fix.
        System.setProperty(LocationClient.POSITION_PROPERTY, "31.2304,121.4737,25");

        startHelper();

        assertEquals(1, fixes.size());
        assertEquals(31.2304, fixes.get(0).getLatitude(), 1e-9);
        assertEquals(121.4737, fixes.get(0).getLongitude(), 1e-9);
        assertEquals(25f, fixes.get(0).getRadius(), 0f);
        assertEquals(0, failures);
    }

    @Test
    public void reportsAFailureWithoutAFix() {
        // With the property unset, readPosition keeps the default type 62 (TypeCriteriaException),
        // which is counted as one failure.
        LocationHelper helper = startHelper();

        assertTrue(fixes.isEmpty());
        assertEquals(1, failures);

        // a second start, once stopped, locates again; an unregistered listener hears nothing
        helper.stop();
        helper.unregisterListener(listener);
        helper.start();
        shadowOf(Looper.getMainLooper()).idle();
        // Still 1: the second start posts a fresh report, but the listener was unregistered before
        // it, so it must not be called.
        assertEquals(1, failures);
    }

    @Test
    public void treatsTheFailureTypesAsFailures() {
        // Each location is given valid coordinates, so a failure can only come from its type code.
        for (int type : new int[]{BDLocation.TypeServerError, BDLocation.TypeOffLineLocationFail, BDLocation.TypeCriteriaException}) {
            BDLocation location = new BDLocation();
            location.setLatitude(31.2);
            location.setLongitude(121.4);
            location.setLocType(type);
            listener.onReceiveLocation(location);
        }
        listener.onReceiveLocation(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fixes.isEmpty());
        // Three failure types plus the null location make 4, and none counts as a fix.
        assertEquals(4, failures);
    }
}
