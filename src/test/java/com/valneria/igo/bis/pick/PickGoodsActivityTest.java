/*
 * Tests that PickGoodsActivity, opened with a type and an order id, lists that order's goods: type
 * 0 for a cabinet (self pick-up) order and type 1 for a delivery order. Each test gets a fresh
 * PickStandIn with the device at market 1, so its login and orders belong to that test alone. open
 * starts the screen from a bare host Activity, and line reads one row as name, price and count so
 * it can be compared with the order JSON the server holds. An id the server does not know shows
 * the server's message with a refresh button.
 */
package com.valneria.igo.bis.pick;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valneria.igo.R;
import com.valneria.igo.bis.pick.activity.PickGoodsActivity;
import com.valneria.igo.bis.pick.adapter.PickGoodsAdapter;
import com.valneria.igo.bis.user.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The goods of a cabinet or of a delivery order, as the stand-in lists them. */
@RunWith(RobolectricTestRunner.class)
public class PickGoodsActivityTest {

    private PickStandIn shop;

    @Before
    public void setUp() throws Exception {
        // Built before every test, so the default EventBus, the shop state and the login all start
        // over.
        shop = new PickStandIn(PickStandIn.AT_SHOP);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the position property as well, so the next test sets its own.
        shop.stop();
    }

    private static PickGoodsActivity open(int type, String id) {
        // start only needs some Activity to start from, and a bare one set up by Robolectric is
        // enough.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PickGoodsActivity.start(host, type, id);
        return Account.next(host, PickGoodsActivity.class);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String line(RecyclerView list, int position) {
        // Called only for its measure and layout, which bind the view holder; without it
        // findViewHolderForAdapterPosition can return null on the next line.
        PickSelfFragmentTest.row(list, position, R.id.tvName);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return text(item, R.id.tvName) + " " + text(item, R.id.tvPrice) + " " + text(item, R.id.tvGoodsNum);
    }

    @Test
    public void aCabinetAndADeliveryListTheirGoods() throws Exception {
        // paidOrder(0) makes a self pick-up order and paidOrder(2) a delivery order, placed so
        // that orders[type] fits the screen type.
        String[] orders = {String.valueOf(shop.paidOrder(0)), String.valueOf(shop.paidOrder(2))};
        String[] titles = {"货柜商品", "配送商品"};
        for (int type = 0; type < 2; type++) {
            PickGoodsActivity goods = open(type, orders[type]);
            RecyclerView list = goods.findViewById(R.id.recyclerView);
            // The adapter fills after the request returns, and each order has two products, so a
            // size of 2 means the list is complete.
            Account.waitFor(() -> ((PickGoodsAdapter) list.getAdapter()).getData().size() == 2);
            assertEquals(titles[type], text(goods.getWindow().getDecorView(), R.id.tvTitle));
            // as the order's lines at the stand-in (the newest order first)
            JsonArray lines = shop.server.orders(shop.user).get(1 - type).getAsJsonObject().getAsJsonArray("base_orderGoods");
            for (int i = 0; i < 2; i++) {
                JsonObject line = lines.get(i).getAsJsonObject();
                // The price is printed with two decimals and the count follows an "x", so a price
                // of 6.5 and a number of 2 read "¥ 6.50 x2".
                assertEquals(String.format("%s ¥ %.2f x%d", line.get("name").getAsString(), line.get("price").getAsDouble(),
                        line.get("number").getAsInt()), line(list, i));
            }
        }
    }

    @Test
    public void anUnknownCabinetShowsTheServersAnswerWithARefreshButton() throws Exception {
        // No order in this test has id 99, so the server answers with an error text instead of
        // goods.
        PickGoodsActivity goods = open(0, "99");
        View screen = goods.getWindow().getDecorView();
        // tvEmptyMessage does not exist until the empty view is inflated, so its presence is
        // checked before its text is read.
        Account.waitFor(() -> goods.findViewById(R.id.tvEmptyMessage) != null
                && text(screen, R.id.tvEmptyMessage).equals("订单不存在"));
        assertEquals("刷新", text(screen, R.id.btnRetry));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.btnRetry).getVisibility());
    }
}
