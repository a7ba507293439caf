package com.valneria.igo.bis.pick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valneria.igo.R;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.activity.ShopMapActivity;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.bis.user.activity.FeedbackActivity;
import com.valneria.igo.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pick tab: its two lists with their badges, the shop map and feedback. */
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
        Account.waitFor(() -> badge(tabs, 0).equals("2"));
        assertEquals("", badge(tabs, 1));

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        Account.waitFor(() -> badge(tabs, 1).equals("1"));
        assertEquals("2", badge(tabs, 0));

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
    public void aBadgeShowsUpTo99AndHidesAtNone() throws Exception {
        MainActivity main = PickStandIn.openPickTab();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        PickFragment pick = main.pickFragment;
        pick.setSelfBadge(7);
        pick.setDeliveryBadge(99);
        assertEquals("7", badge(tabs, 0));
        assertEquals("99", badge(tabs, 1));
        pick.setSelfBadge(100);
        pick.setDeliveryBadge(0);
        assertEquals("99+", badge(tabs, 0));
        assertEquals("", badge(tabs, 1));
    }

    @Test
    public void feedbackAsksALoggedOutUserToLogInFirst() throws Exception {
        MainActivity main = PickStandIn.openPickTab();
        UserPrefs.logout();
        main.findViewById(R.id.iv_feedback).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
