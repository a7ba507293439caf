/*
 * Checks that selecting a shop through the NearbyShopState singleton saves the shop to the user
 * preferences, moves the push client to that shop's topic and posts two events on the default
 * EventBus. setUp gives AppContext the application and resets the singleton, so no earlier choice
 * carries over. It also registers an Events listener that records what is posted, in order.
 * tearDown unregisters that listener and, by reflection, closes and clears the DataManager
 * singleton's store.
 */
package com.valneria.igo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.valneria.igo.bean.NearShopBean;
import com.valneria.igo.event.PayFlag;
import com.valneria.igo.event.WxPayCallback;
import com.valneria.igo.util.AppContext;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.UserPrefs;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.objectbox.Box;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Choosing a shop saves it, moves the push subscription to its topic and tells the screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearbyShopStateTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Events events = new Events();

    /**
     * Keeps every WxPayCallback and PayFlag event in delivery order, so a test can check which one
     * was posted first.
     */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void onShopChanged(WxPayCallback event) {
            posted.add(event);
        }

        @Subscribe
        public void onCartChanged(PayFlag event) {
            posted.add(event);
        }
    }

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Without the reset, a shop chosen in an earlier test would already count as selected.
        NearbyShopState.getInstance().reset();
        EventBus.getDefault().register(events);
    }

    /**
     * Each test has its own files folder: the cart store that selectShop counts is closed after it.
     */
    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        // DataManager keeps its singleton in a private static field; reading it lets the test
        // close a store only if one was opened. Setting the field back to null makes the next test
        // open its own store.
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object data = instance.get(null);
        if (data != null) {
            Field cartBox = DataManager.class.getDeclaredField("cartBox");
            cartBox.setAccessible(true);
            ((Box<?>) cartBox.get(data)).getStore().close();
            instance.set(null, null);
        }
    }

    /**
     * Builds the shop with Gson from JSON, the way a server answer fills it; latitude and
     * longitude are strings here, yet the test expects the latitude back as the number 31.2304.
     */
    private static NearShopBean shop(long marketId) {
        return new Gson().fromJson("{\"marketId\":" + marketId + ",\"name\":\"Riverside\",\"location\":\"1 River Rd\","
                + "\"latitude\":\"31.2304\",\"longitude\":\"121.4737\",\"servicePhone\":\"555-0100\"}", NearShopBean.class);
    }

    @Test
    public void choosingAShopSavesItSwitchesTheTopicAndPosts() {
        // Starting on market 3's topic shows that selecting market 7 replaces that topic rather
        // than only adding one.
        MiPushClient.subscribe(context, "3Android", null);

        NearbyShopState.getInstance().selectShop(shop(7));

        assertEquals(7, UserPrefs.getMarketId());
        assertEquals("Riverside", UserPrefs.getMarketName());
        assertEquals(31.2304, UserPrefs.getMarketLatLng().latitude, 1e-9);
        // Topics are the market id followed by "Android": market 7 gives 7Android, and 3Android is
        // gone.
        assertEquals(Collections.singletonList("7Android"), MiPushClient.getAllTopic(context));
        assertTrue(NearbyShopState.getInstance().isShopSelected());
        // Exactly two events, in this order: the shop change, then the cart change.
        assertEquals(2, events.posted.size());
        assertTrue(events.posted.get(0) instanceof WxPayCallback);
        assertTrue(events.posted.get(1) instanceof PayFlag);
    }

    @Test
    public void choosingTheSubscribedShopDropsTheOtherTopics() {
        MiPushClient.subscribe(context, "3Android", null);
        MiPushClient.subscribe(context, "7Android", null);

        // With both topics already subscribed, selecting 7 must keep 7Android and drop 3Android.
        NearbyShopState.getInstance().selectShop(shop(7));

        assertEquals(Collections.singletonList("7Android"), MiPushClient.getAllTopic(context));
    }
}
