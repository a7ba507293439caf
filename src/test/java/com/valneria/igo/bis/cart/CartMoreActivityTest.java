/*
 * Follows a tap on a promotion group in the cart to the CartMoreActivity that lists the group's
 * goods, with the test shop server started by Shop before the test and stopped after it. One 黑巧克力
 * line (goods 4002) is saved first, so the cart badge starts at 1. Adding from the list must raise
 * both the saved line and the badge to 2.
 */
package com.valneria.igo.bis.cart;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneria.igo.R;
import com.valneria.igo.bean.CartItem;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.bis.cart.activity.CartActivity;
import com.valneria.igo.bis.cart.activity.CartMoreActivity;
import com.valneria.igo.bis.cart.adapter.CartAdapter;
import com.valneria.igo.bis.recycle.adapter.GoodsAdapter;
import com.valneria.igo.domain.CartInfo;
import com.valneria.igo.util.DataManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartMoreActivityTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = new Shop();
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    @Test
    public void aPromotionGroupListsItsGoodsToAdd() throws Exception {
        DataManager.getInstance().saveCart(new CartInfo(1, 4002, "100g", 1));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView cartList = cart.findViewById(R.id.recyclerView);
        List<CartItem> items = ((CartAdapter) cartList.getAdapter()).getData();
        // Waits until the server's cart has filled the list past two rows; row 1 is then tapped as
        // the group's row.
        Shop.waitFor(() -> items.size() > 2);
        Shop.clickInRow(cartList, 1, 0);

        CartMoreActivity more = Shop.next(cart, CartMoreActivity.class);
        RecyclerView list = more.findViewById(R.id.recyclerView);
        List<GoodsBean> goods = ((GoodsAdapter) list.getAdapter()).getData();
        Shop.waitFor(() -> !goods.isEmpty());
        assertEquals("零食特惠", ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("黑巧克力", goods.get(0).getName());
        TextView badge = more.findViewById(R.id.tv_cart_number);
        // The badge reads 1 from the single saved unit.
        assertEquals("1", badge.getText().toString());

        // Adding the first listed good, the one already in the cart, raises that line from 1 to 2
        // instead of saving a second line, and the badge follows.
        Shop.clickInRow(list, 0, R.id.iv_icon_add);
        Shop.waitFor(() -> DataManager.getInstance().findCart(4002, "100g").getNumber() == 2);
        assertEquals("2", badge.getText().toString());
    }
}
