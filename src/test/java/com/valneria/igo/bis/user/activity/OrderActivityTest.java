/*
 * Checks the order list opened with station 1, which shows unpaid orders ten to a page. Eleven
 * unpaid orders and one paid order are created. The first page fills with ten, and scrolling to
 * the end loads the eleventh. The oldest order lands last, at index 10, and tapping it opens its
 * detail with its id.
 */
package com.valneria.igo.bis.user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
public class OrderActivityTest {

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

    /**
     * A RecyclerView only places rows, and only applies a pending scroll, during a layout pass;
     * this gives it a fixed 720x1280 size for that pass.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    @Test
    public void listsTheUnpaidOrdersTenAPage() throws Exception {
        long first = account.order(false);
        for (int i = 0; i < 10; i++) {
            account.order(false);
        }
        // The paid order is created so its absence can be checked: all 11 loaded rows must have
        // station 1.
        account.order(true);

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                new Intent().putExtra("param_order_station", 1)).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_orders);
        OrderAdapter adapter = (OrderAdapter) list.getAdapter();
        Account.waitFor(() -> adapter.getData().size() == 10);
        assertEquals("待付款", ((TextView) orders.findViewById(R.id.tv_title)).getText().toString());

        // scrolled to the end, the list asks for the next page
        layout(list);
        // The first layout creates rows. Scrolling to the last row and laying out again brings the
        // end of the list into view, which starts the next-page load.
        list.scrollToPosition(adapter.getItemCount() - 1);
        layout(list);
        Account.waitFor(() -> adapter.getData().size() == 11);
        // The first order created is the oldest, so it is the single order on the second page.
        assertEquals(first, adapter.getData().get(10).getOrderId());
        for (int i = 0; i < 11; i++) {
            assertEquals(1, adapter.getData().get(i).getStation());
        }

        // Row 10 must be scrolled to and laid out before findViewHolderForAdapterPosition returns
        // a holder for it.
        list.scrollToPosition(10);
        layout(list);
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, detail.getLongExtra("param_id", 0));
    }
}
