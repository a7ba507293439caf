/*
 * Checks that the pick-up screen lists only paid orders on its first tab and that the deliveries
 * tab stays empty. One unpaid and one paid order are created, and only the paid one should appear,
 * with a badge count of 1. The empty deliveries page must show its order-again button, and its
 * badge stays hidden. Tapping the listed order opens its detail.
 */
package com.valneria.igo.bis.user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valneria.igo.R;
import com.valneria.igo.bis.user.Account;
import com.valneria.igo.bis.user.adapter.OrderAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderPickActivityTest {

    private Account account;

    @Before
    public void setUp() throws Exception {
        account = new Account();
        account.login();
    }

    @After
    public void tearDown() throws Exception {
        account.stop();
    }

    private static RecyclerView list(OrderPickActivity pick, int tab) {
        // Takes the fragment at index tab as that tab's page; each page holds a RecyclerView with
        // id recyclerView.
        return pick.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void listsPaidOrdersToPickUpApartFromDeliveries() throws Exception {
        account.order(false);
        long paid = account.order(true);
        OrderPickActivity pick = Robolectric.buildActivity(OrderPickActivity.class,
                new Intent().putExtra("param_index", 0)).setup().get();
        RecyclerView selfPick = list(pick, 0);
        OrderAdapter orders = (OrderAdapter) selfPick.getAdapter();
        // The badge only becomes visible once the count has loaded, so it is awaited before its
        // text is read.
        Account.waitFor(() -> pick.pickBadgeView.getVisibility() == View.VISIBLE);
        assertEquals("1", pick.pickBadgeView.getText().toString());
        assertEquals(1, orders.getData().size());
        assertEquals(paid, orders.getData().get(0).getOrderId());

        pick.tabLayout.getTabAt(1).select();
        // Selecting tab 1 makes its page load; its list is fetched only after that.
        Account.idle();
        OrderAdapter deliveries = (OrderAdapter) list(pick, 1).getAdapter();
        // Waits until the deliveries adapter shows its empty layout and that layout's button
        // carries the to_order text.
        Account.waitFor(() -> deliveries.hasEmptyView() && deliveries.getEmptyLayout() != null
                && deliveries.getEmptyLayout().findViewById(R.id.btn_action) != null
                && pick.getString(R.string.to_order).contentEquals(
                        ((android.widget.TextView) deliveries.getEmptyLayout().findViewById(R.id.btn_action)).getText()));
        assertEquals(0, deliveries.getData().size());
        // With no deliveries, the badge is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, pick.deliveryBadgeView.getVisibility());

        // Tapping row 0 opens the detail screen with the order's id in param_id.
        Account.clickInRow(selfPick, 0, 0);
        Intent detail = shadowOf(pick).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(paid, detail.getLongExtra("param_id", 0));
    }
}
