/*
 * Tests the pick tab of MainActivity against a PickStandIn that setUp creates at the shop and
 * tearDown stops. Orders are made paid on the server either before the tab opens or while it is
 * open, and the tests poll with Account.waitFor until the tab's two lists or their badges reflect
 * them. badge reads a tab's count exactly as shown. The tests also cover the shop map and feedback
 * links, live refresh from the shop's order messages, logging in from the tab, and the badge's
 * display limits.
 */
package com.valneria.igo.bis.pick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valneria.igo.R;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.adapter.PickDeliveryAdapter;
import com.valneria.igo.bis.pick.adapter.PickSelfAdapter;
import com.valneria.igo.bis.pick.activity.ShopMapActivity;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.bis.user.activity.FeedbackActivity;
import com.valneria.igo.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The pick tab: its two lists with their badges, the shop map, feedback, the shop's order messages. */
@RunWith(RobolectricTestRunner.class)
public class PickFragmentTest {

    private PickStandIn shop;

    @Before
    public void setUp() throws Exception {
        shop = new PickStandIn(PickStandIn.AT_SHOP);
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    /**
     * A hidden number view gives an empty string, so "" means the tab shows no count at all rather
     * than a zero; other tests in the package use this helper too.
     */
    static String badge(TabLayout tabs, int index) {
        TextView badge = tabs.getTabAt(index).getCustomView().findViewById(R.id.tv_number);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void theTabCountsBothListsAndLeadsToTheMapAndFeedback() throws Exception {
        shop.paidOrder(0);
        shop.paidOrder(0);
        shop.paidOrder(2);
        MainActivity main = PickStandIn.openPickTab();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Two orders made with paidOrder(0) count on the first tab. The order made with
        // paidOrder(2) belongs to the second tab, whose badge stays empty until its page is shown.
        Account.waitFor(() -> badge(tabs, 0).equals("2"));
        assertEquals("", badge(tabs, 1));

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        Account.waitFor(() -> badge(tabs, 1).equals("1"));
        assertEquals("2", badge(tabs, 0));

        // The header shows the selected shop's name; tapping it opens ShopMapActivity, and the
        // feedback icon opens FeedbackActivity.
        TextView header = main.findViewById(R.id.tv_address);
        assertEquals("爱购西湖店", header.getText().toString());
        main.findViewById(R.id.ll_header).performClick();
        assertEquals(ShopMapActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShopsOrderMessagesRefreshTheListWhileTheTabIsShown() throws Exception {
        MainActivity main = PickStandIn.openPickTab();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Before making an order, the test waits for the first load to finish and for the server
        // to hold one listener for this user, so the new order's message has somewhere to go.
        Account.waitFor(() -> !PickSelfFragmentTest.emptyMessage(list).isEmpty());
        Account.waitFor(() -> shop.server.listeners(shop.user) == 1);

        // the stand-in's payment service reports an order paid: it goes into its cabinet, and the
        // list shows it with nothing done on the screen
        shop.paidOrder(0);
        Account.waitFor(() -> ((PickSelfAdapter) list.getAdapter()).getData().size() == 1);
        // The badge follows the new order without any tap on the screen.
        assertEquals("1", badge(main.findViewById(R.id.tabLayout), 0));

        // another tab: the stand-in has no one to tell
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Switching to the home tab drops this user's listener on the server, which the final wait
        // checks.
        main.findViewById(R.id.cv_home).performClick();
        Account.idle();
        Account.waitFor(() -> shop.server.listeners(shop.user) == 0);
    }

    @Test
    public void aBadgeShowsUpTo99AndHidesAtNone() throws Exception {
        MainActivity main = PickStandIn.openPickTab();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // pickFragment is read directly from MainActivity, so the badges can be set without any
        // server data.
        PickFragment pick = main.pickFragment;
        pick.setSelfBadge(7);
        pick.setDeliveryBadge(99);
        assertEquals("7", badge(tabs, 0));
        assertEquals("99", badge(tabs, 1));
        // Counts above 99 show as 99+, and zero hides the badge; 99 is therefore the largest count
        // shown in full.
        pick.setSelfBadge(100);
        pick.setDeliveryBadge(0);
        assertEquals("99+", badge(tabs, 0));
        assertEquals("", badge(tabs, 1));
    }

    @Test
    public void loggedInFromTheTabItsListsShowTheOrders() throws Exception {
        shop.paidOrder(0);
        shop.paidOrder(2);
        // Logging out before the activity is built makes the first list show the login prompt even
        // though orders exist on the server.
        UserPrefs.logout();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = PickStandIn.openPickTab(controller);
        RecyclerView self = main.findViewById(R.id.recycler_view);
        Account.waitFor(() -> PickSelfFragmentTest.emptyMessage(self).equals("登录后查看取货柜订单"));
        Account.click(self, "立即登录");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The login link opens LoginActivity. The test then logs in directly through Account while
        // the activity is stopped, and restarting and resuming it makes the first list reload with
        // its one order.
        controller.pause().stop();
        Account.login(shop.server);
        controller.restart().resume();
        Account.waitFor(() -> ((PickSelfAdapter) self.getAdapter()).getData().size() == 1);

        ViewPager pages = main.findViewById(R.id.viewPager);
        pages.setCurrentItem(1);
        // The delivery list is again taken from the ViewPager's second child, after that page has
        // been made current.
        RecyclerView delivery = pages.getChildAt(1).findViewById(R.id.recycler_view);
        Account.waitFor(() -> ((PickDeliveryAdapter) delivery.getAdapter()).getData().size() == 1);
    }

    @Test
    public void feedbackAsksALoggedOutUserToLogInFirst() throws Exception {
        MainActivity main = PickStandIn.openPickTab();
        // Even when the logout happens after the tab is open, the feedback icon opens
        // LoginActivity instead of FeedbackActivity.
        UserPrefs.logout();
        main.findViewById(R.id.iv_feedback).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
