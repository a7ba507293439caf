/*
 * Exercises the user tab of MainActivity against the server started by Account. Logged in, the tab
 * shows the masked phone, unpaid and to-pick-up order counts, wallet balance, coupon count and
 * answered feedback, and each menu entry starts its own screen. Logged out, entries other than
 * help lead to LoginActivity. The header follows a login or logout made on other screens once the
 * main screen resumes. setUp fixes the position the location client reports and binds the pick
 * tab's message service by hand.
 */
package com.valneria.igo.bis.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.valneria.igo.R;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.service.MQService;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.bis.user.activity.FeedbackHistoryActivity;
import com.valneria.igo.bis.user.activity.HelpCenterActivity;
import com.valneria.igo.bis.user.activity.OrderActivity;
import com.valneria.igo.bis.user.activity.OrderPickActivity;
import com.valneria.igo.bis.user.activity.SettingActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    private Account account;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        account = new Account();
        // A fixed position close to market 1's coordinates, which the location client reports
        // instead of a real fix; tearDown clears it again.
        System.setProperty(LocationClient.POSITION_PROPERTY, "30.2805,120.1300");
        // Robolectric binds no service by itself: the pick tab's message service binds as on a device
        MQService messages = Robolectric.buildService(MQService.class).create().get();
        // Registers the created service's binder under its component name, so a bindService call
        // from the pick tab connects to this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MQService.class), messages.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(LocationClient.POSITION_PROPERTY);
        account.stop();
    }

    /** Opens the main screen on its user tab. */
    private UserFragment open() throws Exception {
        // open sets controller and main, which text and click read, so every test calls it first.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.cv_user).performClick();
        // The tab loads asynchronously: the wait lasts until the fragment has a view, is visible
        // and a shop is selected.
        Account.waitFor(() -> main.userFragment.getView() != null && main.userFragment.isVisible()
                && NearbyShopState.getInstance().isShopSelected());
        return main.userFragment;
    }

    private String text(int id) {
        return ((TextView) main.userFragment.getView().findViewById(id)).getText().toString();
    }

    /** Clicks a menu entry and answers the screen it started. */
    private Intent click(int id) {
        main.userFragment.getView().findViewById(id).performClick();
        Account.idle();
        // Returns null when the click started nothing, so a test's getComponent call fails right
        // at that entry.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsTheAccountAndItsOrderCounts() throws Exception {
        long userId = account.login();
        // One unpaid order and two paid ones, so the tab should show 1 to pay and 2 to pick up.
        account.order(false);
        account.order(true);
        account.order(true);
        Account.await(ApiClient.getInstance().getService().submitFeedback(userId, 1, "价签不清楚", 1, 1));
        // The server answers the feedback found by its optime, which makes tv_feedback_num show 1
        // later.
        account.server.replyFeedback(account.server.feedback(userId).get(0).getAsJsonObject().get("optime").getAsString(), "已更换");
        UserFragment user = open();
        // Counts arrive after the tab opens; waiting for the to-pick-up count keeps the reads
        // below from racing the server's answer.
        Account.waitFor(() -> "2".contentEquals(user.tvTakeNum.getText()));

        // PHONE 13812345678 shown with its middle four digits masked.
        assertEquals("138****5678", text(R.id.tv_phone));
        assertEquals("1", text(R.id.tv_pay_num));
        assertEquals("2", text(R.id.tv_take_num));
        // No top-up was made, so the wallet reads 0.00.
        assertEquals("0.00", text(R.id.tv_money));
        assertEquals(String.valueOf(account.server.coupons(userId).size()), text(R.id.tv_coupon));

        Intent unpaid = click(R.id.ll_order_pay);
        assertEquals(OrderActivity.class.getName(), unpaid.getComponent().getClassName());
        // The unpaid entry opens OrderActivity on station 1, the station an unpaid order(false) is
        // committed at.
        assertEquals(1, unpaid.getIntExtra("param_order_station", -1));
        assertEquals(OrderPickActivity.class.getName(), click(R.id.ll_order_take).getComponent().getClassName());
        assertEquals("1", text(R.id.tv_feedback_num));
        assertEquals(FeedbackHistoryActivity.class.getName(), click(R.id.ll_feedback).getComponent().getClassName());
    }

    @Test
    public void loggedOutItAsksForALoginBeforeAnythingButHelpAndShowsTheUserRightAfterIt() throws Exception {
        open();
        assertEquals("立即登录", text(R.id.tv_nick));
        // Logged out, the wallet entry starts LoginActivity instead of the wallet.
        assertEquals(LoginActivity.class.getName(), click(R.id.ll_wallet).getComponent().getClassName());
        assertEquals(HelpCenterActivity.class.getName(), click(R.id.ll_help).getComponent().getClassName());

        // back on the tab from the login, the user; from a logout in the settings, 立即登录
        assertEquals(LoginActivity.class.getName(), click(R.id.tv_nick).getComponent().getClassName());
        // The main screen is stopped while the login runs, then restarted and resumed as if
        // returning from the login screen; the header refreshes on that resume.
        controller.pause().stop();
        account.login();
        controller.restart().resume();
        Account.waitFor(() -> "138****5678".equals(text(R.id.tv_phone)));
        assertEquals(SettingActivity.class.getName(), click(R.id.iv_setting).getComponent().getClassName());
        controller.pause().stop();
        // The settings screen is built on its own from a fresh intent after the main screen stops.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        // The intent that the logout started is delivered to the main screen as a new intent,
        // after which the tab must return to 立即登录.
        controller.restart().newIntent(shadowOf(setting).getNextStartedActivity()).resume();
        Account.waitFor(() -> "立即登录".equals(text(R.id.tv_nick)));
    }
}
