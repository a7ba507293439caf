/*
 * Creates one paid order with a PickStandIn set at the shop, opens the pick tab and moves its
 * ViewPager to page 1. Rows are located with PickSelfFragmentTest's row and emptyMessage helpers.
 * The test checks the row's texts and that the operation button opens PickGoodsActivity with type
 * 1 and the order id. It also checks that confirming receipt sets the order's base_orderStation to
 * 3 on the server and empties the list.
 */
package com.valneria.igo.bis.pick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valneria.igo.R;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.activity.PickGoodsActivity;
import com.valneria.igo.bis.pick.adapter.PickDeliveryAdapter;
import com.valneria.igo.bis.user.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Delivery orders: listed on the pick tab's second page, their receipt confirmed at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PickDeliveryFragmentTest {

    private PickStandIn shop;

    @Before
    public void setUp() throws Exception {
        shop = new PickStandIn(PickStandIn.AT_SHOP);
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aDeliveryIsListedAndItsReceiptConfirmed() throws Exception {
        // The returned number is the order number the row must show.
        long order = shop.paidOrder(2);
        MainActivity main = PickStandIn.openPickTab();
        ViewPager pages = main.findViewById(R.id.viewPager);
        pages.setCurrentItem(1);
        // The list is taken from the ViewPager's second child, because looking up recycler_view on
        // the main activity finds the first page's list.
        RecyclerView list = (RecyclerView) pages.getChildAt(1).findViewById(R.id.recycler_view);
        // The adapter's data is polled because the list loads asynchronously after the page
        // switch.
        Account.waitFor(() -> ((PickDeliveryAdapter) list.getAdapter()).getData().size() == 1);
        View row = PickSelfFragmentTest.row(list, 0, R.id.cl_item);
        assertEquals(String.valueOf(order), text(row, R.id.tv_order_no));
        assertEquals("爱购西湖店 · 配送中", text(row, R.id.tv_market_name));
        assertEquals("确认收货", text(row, R.id.tv_check));

        PickSelfFragmentTest.row(list, 0, R.id.btn_operation).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(PickGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("param_type", -1));
        assertEquals(String.valueOf(order), goods.getStringExtra("param_id"));

        PickSelfFragmentTest.row(list, 0, R.id.btn_confirm).performClick();
        // Confirmation is detected through the toast. After it, the server's first order for this
        // user holds base_orderStation 3, and the list falls back to its empty-pick message.
        Account.waitFor(() -> ShadowToast.showedToast("已确认收货"));
        assertEquals(3, shop.server.orders(shop.user).get(0).getAsJsonObject().get("base_orderStation").getAsInt());
        Account.waitFor(() -> PickSelfFragmentTest.emptyMessage(list).equals(main.getString(R.string.empty_pick)));
    }
}
