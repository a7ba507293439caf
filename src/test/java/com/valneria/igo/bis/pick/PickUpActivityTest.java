/*
 * Tests what a shake does, depending on which screen is in front and how far the user is from the
 * shop. On the main screen at the shop the shake opens the cabinet directly, and away from the
 * shop it starts ReadyPickActivity. Behind other screens it brings back PickUpActivity, the pick
 * tab of MainActivity, or the ready check. Shakes take effect only after foreground() has started
 * LifeService. PickStandIn.shake feeds accelerometer readings to every registered listener. Each
 * test builds its own PickStandIn because the position differs from test to test, and tearDown
 * relies on every test having assigned shop.
 */
package com.valneria.igo.bis.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valneria.igo.R;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.activity.PickUpActivity;
import com.valneria.igo.bis.pick.activity.ReadyPickActivity;
import com.valneria.igo.bis.pick.activity.ShopMapActivity;
import com.valneria.igo.bis.pick.adapter.PickSelfAdapter;
import com.valneria.igo.bis.pick.fragment.PickSelfFragment;
import com.valneria.igo.bis.recycle.activity.WebFileActivity;
import com.valneria.igo.bis.recycle.service.LifeService;
import com.valneria.igo.bis.user.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The pick-up screen and shake-to-pick, routed by where the user is in the app. */
@RunWith(RobolectricTestRunner.class)
public class PickUpActivityTest {

    private PickStandIn shop;

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    /** The app came to the foreground: it started the service that listens for shakes. */
    private static void foreground() {
        // Gives the service the create and start calls a started service receives, with flags 0
        // and start id 1.
        Robolectric.buildService(LifeService.class).create().startCommand(0, 1);
    }

    /** The main screen has the user's position and has chosen the shop beside it. */
    private static void settled() throws Exception {
        // The shop's distance is known only once locating has finished, so the test does not shake
        // before that.
        Account.waitFor(() -> NearbyShopState.getInstance().isLocationReady() && !NearbyShopState.getInstance().isLocating());
    }

    private int station() {
        // Reads the station of the newest order, at index 0, which is 2 while it waits and 3 once
        // the cabinet has opened.
        return shop.server.orders(shop.user).get(0).getAsJsonObject().get("base_orderStation").getAsInt();
    }

    @Test
    public void aShakeOnTheMainScreenAtTheShopOpensTheCabinet() throws Exception {
        shop = new PickStandIn(PickStandIn.AT_SHOP);
        // A paid order gives the shake something to pick up.
        shop.paidOrder(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        foreground();
        settled();

        PickStandIn.shake();
        // The order reaches station 3 with no ready check in between, because the user is at the
        // shop.
        Account.waitFor(() -> station() == 3);
        String cabinet = shop.server.orders(shop.user).get(0).getAsJsonObject().get("take_cabinet").getAsString();
        // take_cabinet may hold "、" separators, and the toast shows the cabinet without them.
        Account.waitFor(() -> ShadowToast.showedToast(cabinet.replace("、", "") + " 号柜门已打开，请取货"));
        assertTrue(main.pickFragment.isVisible());
        // Staying on the pick fragment with no activity started for a result shows the cabinet
        // opened directly.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void aShakeAwayFromTheShopLeadsToTheReadyCheck() throws Exception {
        shop = new PickStandIn(PickStandIn.AWAY);
        shop.paidOrder(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        foreground();
        settled();

        PickStandIn.shake();
        // peek leaves the start in place, so the get below can still read it.
        Account.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(ReadyPickActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Away from the shop the order stays at station 2 until the check is answered.
        assertEquals(2, station());
    }

    @Test
    public void behindAnotherScreenAShakeReopensThePickUpScreenOnItsCabinetPage() throws Exception {
        shop = new PickStandIn(PickStandIn.AT_SHOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens on page 1, which the assertions below confirm along with the left arrow.
        PickUpActivity.start(main, 1);
        ActivityController<PickUpActivity> pickUp = Robolectric.buildActivity(PickUpActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ViewPager pages = pickUp.get().findViewById(R.id.viewPager);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(View.VISIBLE, pickUp.get().findViewById(R.id.iv_left).getVisibility());
        pickUp.get().findViewById(R.id.ll_header).performClick();
        // Pausing the pick-up screen and moving on to the map puts another screen in front of it.
        pickUp.pause();
        Account.next(pickUp.get(), ShopMapActivity.class);
        foreground();

        PickStandIn.shake();
        // The shake is handled with no activity in front, so the start is recorded on the
        // application.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PickUpActivity.class.getName(), again.getComponent().getClassName());
        // Delivering the new intent to the same instance switches its pager back to page 0.
        pickUp.newIntent(again).resume();
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void overAnotherScreenAShakeOpensThePickTabAndASecondWithin3SecondsIsIgnored() throws Exception {
        shop = new PickStandIn(PickStandIn.AT_SHOP);
        MainActivity main = PickStandIn.openPickTab();
        main.findViewById(R.id.ll_header).performClick();
        Account.next(main, ShopMapActivity.class);
        foreground();

        PickStandIn.shake();
        Intent tab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        // The "tab" extra "2" selects the pick tab, and autoPickPending asks the tab to pick once
        // it is shown.
        assertEquals("2", tab.getStringExtra("tab"));
        assertTrue(PickSelfFragment.autoPickPending);
        // A second shake right after the first falls within 3 seconds, so nothing further starts.
        PickStandIn.shake();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void overTheDisclaimerAShakeBringsTheReadyCheckBack() throws Exception {
        shop = new PickStandIn(PickStandIn.AWAY);
        shop.paidOrder(0);
        MainActivity main = PickStandIn.openPickTab();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        Account.waitFor(() -> ((PickSelfAdapter) list.getAdapter()).getData().size() == 1);
        // The path to the disclaimer runs from confirm to the ready check, and then through its
        // help card.
        PickSelfFragmentTest.row(list, 0, R.id.btn_confirm).performClick();
        Activity check = Robolectric.buildActivity(ReadyPickActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        check.findViewById(R.id.cardHelp).performClick();
        Account.next(check, WebFileActivity.class);
        foreground();

        PickStandIn.shake();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReadyPickActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP brings the existing ready check back to the front and drops the disclaimer
        // above it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Going back to the check leaves no pick pending for the tab.
        assertFalse(PickSelfFragment.autoPickPending);
    }
}
