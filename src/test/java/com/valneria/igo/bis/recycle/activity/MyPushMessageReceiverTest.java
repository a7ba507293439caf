/*
 * Follows pushes from MiPushClient delivery to what the app shows: a notification, a toast, a
 * dialog or a started page. push builds a MiPushMessage from a title and key-value extras,
 * delivers it and drains the main looper. notification finds the posted, non-summary notification
 * with a given title. The tests cover registration and a cold start from a tapped notification,
 * routing by path and by whether the process is in front, and a tap while a screen is already
 * open.
 */
package com.valneria.igo.bis.recycle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.valneria.igo.IgoApp;
import com.valneria.igo.R;
import com.valneria.igo.base.PushIntentHandler;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.service.MQService;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.bis.welcome.activity.SplashActivity;
import com.valneria.igo.util.UserPrefs;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

    private Account account;
    private IgoApp app;

    @Before
    public void setUp() throws Exception {
        account = new Account();
        app = (IgoApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the position property that one test sets, so no later test sees it.
        System.clearProperty(LocationClient.POSITION_PROPERTY);
        account.stop();
    }

    /** Hands the app a pass-through message, as Xiaomi's push service does. */
    static void push(Context context, String title, String... extras) {
        MiPushMessage message = new MiPushMessage();
        message.setTitle(title);
        Map<String, String> map = new HashMap<>();
        // extras alternate keys and values, so ("title", "x", "type", "1") gives {title=x,
        // type=1}; an odd count ends in ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            map.put(extras[i], extras[i + 1]);
        }
        message.setExtra(map);
        MiPushClient.deliver(context, message);
        // Idling runs what the delivery posted to the main thread, so callers can check
        // notifications, toasts and dialogs straight after push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Notification notification(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))
                    && !notification.isGroupSummary()) {
                return notification;
            }
        }
        return null;
    }

    @Test
    public void theRegistrationIdReachesTheServerAndATappedPushOpensItsPageOnceTheShopIsChosen() throws Exception {
        long userId = account.login();
        app.initXiaomiPush();
        // Both sides must agree: the id the client holds must equal the one the server stored for
        // userId.
        Account.waitFor(() -> MiPushClient.getRegId(app) != null
                && MiPushClient.getRegId(app).equals(account.server.regId(userId)));

        String page = account.server.baseUrl() + "coupon.html";
        // The notification is found under the title extra, not the message title; path names the
        // page to open and param carries web_url=... for it.
        push(app, "领券中心", "title", "新券到了", "type", "1",
                "path", WebActivity.class.getName(), "param", "web_url=" + page);
        Notification notification = notification("新券到了");
        assertNotNull(notification);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap leads through SplashActivity, which is why the cold start below begins there.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        // a cold start from the tap: the page opens once the main screen has chosen the shop
        Robolectric.buildActivity(SplashActivity.class, tap).create();
        // The position property, enabled location, granted permissions and the bound MQService are
        // what MainActivity needs here to get as far as choosing the shop.
        System.setProperty(LocationClient.POSITION_PROPERTY, "30.2805,120.1300");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MQService messages = Robolectric.buildService(MQService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MQService.class), messages.onBind(null));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Each poll advances the main looper 100 ms and only peeks, so the final
        // getNextStartedActivity still finds the WebActivity intent.
        Account.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && WebActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(page, shadowOf(app).getNextStartedActivity().getStringExtra("web_url"));
    }

    @Test
    public void aPassThroughPushIsRoutedByItsPathAndTheAppsState() throws Exception {
        account.login();
        // The starting process list is kept so it can be put back once the background case is
        // done.
        ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> foreground = activities.getRunningAppProcesses();
        // An open MessageDetailActivity puts a screen in front for the in-use cases.
        Robolectric.buildActivity(MessageDetailActivity.class).setup();

        // in use: no path is a sound and a toast, an order error its dialog
        push(app, "到货提醒", "title", "您的商品已到货");
        assertEquals("到货提醒", ShadowToast.getTextOfLatestToast());
        // param holds an order id and a phone number joined by a comma, and payload is the text
        // the dialog shows.
        push(app, "异常", "path", "err", "param", "1001,13800000000", "payload", "柜门未关");
        assertEquals("柜门未关", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_message)).getText().toString());

        // in the background the order error is a notification, whose tap shows the dialog on the main screen
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, null);
        // IMPORTANCE_CACHED marks the app's process as not in front, which turns the same error
        // push into a notification.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activities).setProcesses(Collections.singletonList(background));
        push(app, "异常", "title", "订单异常", "path", "err", "param", "1001,13800000000", "payload", "柜门未关");
        // buildPushIntent turns the tapped intent into one for MainActivity; with the err path its
        // action is "2", and orderId is "1001", the first part of param.
        Intent main = PushIntentHandler.buildPushIntent(shadowOf(notification("订单异常").contentIntent).getSavedIntent());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", main.getStringExtra("action"));
        assertEquals("1001", main.getStringExtra("orderId"));

        // with the push switch off a page push shows nothing
        shadowOf(activities).setProcesses(foreground);
        // Setting is_push_v3 to false turns the push switch off.
        UserPrefs.put("is_push_v3", false);
        push(app, "领券中心", "title", "新券到了", "path", WebActivity.class.getName(), "param", "web_url=x");
        assertNull(notification("新券到了"));
    }

    @Test
    public void aTapWhileTheAppRunsHandsItsPageToTheScreenInFront() {
        MessageDetailActivity screen = Robolectric.setupActivity(MessageDetailActivity.class);
        Intent tap = new Intent(app, SplashActivity.class).putExtra("type", 1)
                .putExtra("path", WebActivity.class.getName()).putExtra("param", "web_url=https://shop/a");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).create().get();
        // With a screen already open, SplashActivity finishes at once, and the page is started
        // from that screen with web_url carried over from param.
        assertTrue(splash.isFinishing());
        assertEquals("https://shop/a", shadowOf(screen).getNextStartedActivity().getStringExtra("web_url"));
    }
}
