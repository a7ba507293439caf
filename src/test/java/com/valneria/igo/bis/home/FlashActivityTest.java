/*
 * Tests the flash-sale screen: its two session tabs, buying from the running session, and
 * reminders on the coming session, which schedule AlarmManager alarms whose firing posts a
 * notification whose tap goes through SplashActivity back to FlashActivity. open builds the
 * activity and waits for both session tabs to arrive from the server; page selects a tab and finds
 * the pager child scrolled into view; button finds a goods row's action button on that page. Each
 * test runs between the same server start and stop and time-zone restore.
 */
package com.valneria.igo.bis.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valneria.igo.BrowseStandIn;
import com.valneria.igo.R;
import com.valneria.igo.bis.home.activity.FlashActivity;
import com.valneria.igo.bis.welcome.activity.SplashActivity;
import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.DataManager;

import java.util.Arrays;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FlashActivityTest {

    private ShopServer server;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = BrowseStandIn.atNoon();
        server = BrowseStandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        BrowseStandIn.stop(server);
        TimeZone.setDefault(zone);
    }

    /**
     * After both tabs arrive one more idle runs work posted by that reply, so the pages' lists are
     * filled before they are read.
     */
    private static FlashActivity open() throws Exception {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        TabLayout tabs = flash.findViewById(R.id.tabLayout);
        BrowseStandIn.waitFor(() -> tabs.getTabCount() == 2);
        BrowseStandIn.idle();
        return flash;
    }

    /**
     * After selecting the tab and idling, the shown page is the child whose left edge equals the
     * pager's horizontal scroll: page 0 at scroll 0, page 1 at scroll equal to one page width; a
     * tab with no such child fails the test.
     */
    private static View page(FlashActivity flash, int index) {
        ((TabLayout) flash.findViewById(R.id.tabLayout)).getTabAt(index).select();
        BrowseStandIn.idle();
        ViewPager pager = flash.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page " + index);
    }

    /**
     * Finds the attached row showing this goods name and returns its action button, whose text the
     * tests read as the reminder state; a row not attached fails the test with the goods name.
     */
    private static TextView button(View page, String goods) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.itemNameView);
            if (name != null && goods.contentEquals(name.getText())) {
                return row.findViewById(R.id.activeButtonView);
            }
        }
        throw new AssertionError(goods + " not shown");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theRunningSessionSellsAndTheNextOneTogglesItsReminder() throws Exception {
        FlashActivity flash = open();
        assertTrue(BrowseStandIn.texts(flash.findViewById(R.id.tabLayout)).containsAll(
                Arrays.asList("08:00", "抢购中", "16:00", "即将开始")));

        // The running session counts down to its end and the coming one to its start, both with 03
        // in the hour field.
        View running = page(flash, 0);
        assertEquals("距结束", text(running, R.id.tvDesc));
        assertEquals("03", text(running, R.id.tvHour));
        // Buying 香蕉 from the running session stores goods id 1002 as the one cart entry.
        button(running, "香蕉").performClick();
        BrowseStandIn.waitFor(() -> DataManager.getInstance().getCartCount() == 1);
        assertEquals(1002L, DataManager.getInstance().getCarts().get(0).getGoodsId());

        View next = page(flash, 1);
        assertEquals("距开始", text(next, R.id.tvDesc));
        assertEquals("03", text(next, R.id.tvHour));
        assertEquals("开抢前 提醒我", button(next, "上海青").getText().toString());
        // Setting reminders for 上海青 and 矿泉水 changes the button text to 已预约 and records two
        // reminders locally and two alarms, one per goods.
        button(next, "上海青").performClick();
        BrowseStandIn.idle();
        button(next, "矿泉水").performClick();
        BrowseStandIn.idle();
        assertEquals("已预约", button(next, "上海青").getText().toString());
        assertEquals(2, DataManager.getInstance().getRemindList().size());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) flash.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());

        // cancelling one reminder keeps the other's alarm
        button(next, "上海青").performClick();
        BrowseStandIn.idle();
        assertEquals("开抢前 提醒我", button(next, "上海青").getText().toString());
        // After cancelling 上海青, the remaining alarm's saved intent still names 矿泉水, so the cancel
        // removed only its own alarm.
        assertEquals("矿泉水", shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("goodsName"));
        button(next, "矿泉水").performClick();
        BrowseStandIn.idle();
        // Cancelling the last reminder leaves no reminder stored and no alarm scheduled.
        assertTrue(DataManager.getInstance().getRemindList().isEmpty());
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void theReminderNotifiesAndItsTapOpensTheFlashSale() throws Exception {
        FlashActivity flash = open();
        button(page(flash, 1), "上海青").performClick();
        BrowseStandIn.idle();

        AlarmManager alarmManager = (AlarmManager) flash.getSystemService(Context.ALARM_SERVICE);
        // The alarm is fired by sending its PendingIntent directly instead of moving the clock to
        // the session start; the idle lets the receiver post its notification.
        shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        BrowseStandIn.idle();

        NotificationManager notifications = (NotificationManager) flash.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        // Scans every posted notification for the reminder text about 上海青, keeping the last match.
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            if ("您有一个商品上海青，即将开抢".contentEquals(posted.extras.getCharSequence(Notification.EXTRA_TEXT))) {
                notification = posted;
            }
        }
        assertNotNull(notification);
        // The notification's tap intent targets SplashActivity; only create is run on it, and that
        // alone starts FlashActivity and finishes the splash.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).create().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
