package com.valneria.igo.bis.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valneria.igo.R;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.activity.ShopMapActivity;
import com.valneria.igo.bis.pick.activity.PickUpActivity;
import com.valneria.igo.bis.pick.activity.ReadyPickActivity;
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
        Robolectric.buildService(LifeService.class).create().startCommand(0, 1);
    }

    /** The main screen has the user's position and has chosen the shop beside it. */
    private static void settled() throws Exception {
        Account.waitFor(() -> NearbyShopState.getInstance().isLocationReady() && !NearbyShopState.getInstance().isLocating());
    }

    private int station() {
        return shop.server.orders(shop.user).get(0).getAsJsonObject().get("base_orderStation").getAsInt();
    }

    @Test
    public void aShakeOnTheMainScreenAtTheShopOpensTheCabinet() throws Exception {
        shop = new PickStandIn(PickStandIn.AT_SHOP);
        shop.paidOrder(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        foreground();
        settled();

        PickStandIn.shake();
        Account.waitFor(() -> station() == 3);
        Account.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("号柜门已打开，请取货"));
        assertTrue(main.pickFragment.isVisible());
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
        Account.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(ReadyPickActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(2, station());
    }

    @Test
    public void behindAnotherScreenAShakeReopensThePickUpScreenOnItsCabinetPage() throws Exception {
        shop = new PickStandIn(PickStandIn.AT_SHOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PickUpActivity.start(main, 1);
        ActivityController<PickUpActivity> pickUp = Robolectric.buildActivity(PickUpActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ViewPager pages = pickUp.get().findViewById(R.id.viewPager);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(View.VISIBLE, pickUp.get().findViewById(R.id.iv_left).getVisibility());
        pickUp.get().findViewById(R.id.ll_header).performClick();
        pickUp.pause();
        Account.next(pickUp.get(), ShopMapActivity.class);
        foreground();

        PickStandIn.shake();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PickUpActivity.class.getName(), again.getComponent().getClassName());
        pickUp.newIntent(again).resume();
        assertEquals(0, pages.getCurrentItem());
    }
}
