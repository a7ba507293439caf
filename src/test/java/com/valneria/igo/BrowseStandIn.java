package com.valneria.igo;

import android.view.View;

import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.UserPrefs;

import butterknife.internal.DebouncingOnClickListener;

import io.objectbox.Box;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;

/**
 * The browse tests' setting: the stand-in server with the device beside market 1 (爱购西湖店),
 * chosen as the app's market, and a fresh ObjectBox store for each test.
 */
public final class BrowseStandIn {

    private BrowseStandIn() {
    }

    public static ShopServer start() throws Exception {
        // ButterKnife drops clicks until a post on the main looper turns them on again, and
        // Robolectric clears that looper between tests
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // the app's shop state, cart count included, starts afresh as in a new process, and so does
        // its EventBus, where the screens of earlier tests, never destroyed, stay registered
        Field state = NearbyShopState.class.getDeclaredField("instance");
        state.setAccessible(true);
        state.set(null, null);
        // earlier tests' screens, never destroyed, would answer this test's events (a home's promotion dialog)
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        dropStore();
        ShopServer server = AppStart.startServer(AppStart.POSITION);
        UserPrefs.put("market_id_v3", 1L);
        return server;
    }

    /**
     * Makes the default time zone one where it is now a little past 12 o'clock, so that the
     * stand-in's 08-16 flash sale is running and the 16-24 one is to come; gives the zone it
     * replaced.
     */
    public static TimeZone atNoon() {
        TimeZone zone = TimeZone.getDefault();
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        int minutes = 12 * 60 - now.getHour() * 60 - now.getMinute();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHoursMinutes(minutes / 60, minutes % 60)));
        return zone;
    }

    public static void stop(ShopServer server) throws Exception {
        AppStart.idle();
        AppStart.stopServer(server);
        dropStore();
    }

    /** Closes the ObjectBox store that DataManager holds, if any; the next use opens this test's. */
    private static void dropStore() throws Exception {
        Field instance = DataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        DataManager data = (DataManager) instance.get(null);
        if (data != null) {
            Field box = DataManager.class.getDeclaredField("searchBox");
            box.setAccessible(true);
            ((Box<?>) box.get(data)).getStore().close();
            instance.set(null, null);
        }
    }

    /** Launches the app from the launcher to the main screen with its home tab loaded. */
    public static MainActivity launch() throws Exception {
        return AppStart.launch((name, root) -> { });
    }

    public static void click(View root, String text) {
        AppStart.click(root, text);
    }

    public static List<String> texts(View root) {
        return AppStart.texts(root);
    }

    public static void idle() {
        AppStart.idle();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        AppStart.waitFor(condition);
    }

    /** Clicks the button with the given text on the dialog in front. */
    public static void answerDialog(String button) {
        AppStart.idle();
        AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        AppStart.idle();
    }
}
