/*
 * Drives the cart screen against a test shop server that a Shop helper starts before each test and
 * stops after it. The open helper saves cart lines through DataManager, builds CartActivity and
 * waits for a row of item type 6. Later helpers find rows by item type (3 for a cart line, 7 for a
 * recommended good) and read the total from tvPay. Each action taps a view inside a row, then
 * waits on the total or the rows, since the screen changes only after the server answers. Checks
 * cover both the screen and the lines held by DataManager and the cart count held by
 * NearbyShopState.
 */
package com.valneria.igo.bis.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneria.igo.R;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bean.CartItem;
import com.valneria.igo.bis.cart.activity.CartActivity;
import com.valneria.igo.bis.cart.adapter.CartAdapter;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.domain.CartInfo;
import com.valneria.igo.util.CartHelper;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.widgets.specdialog.SpecSelectDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart screen on the stand-in server, with a user who has not logged in. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    private Shop shop;
    /**
     * cart and list are set by open, so every helper that reads rows or the total needs open to
     * have run first.
     */
    private CartActivity cart;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        shop = new Shop();
    }

    @After
    public void tearDown() throws Exception {
        shop.stop();
    }

    /** Puts lines in the cart as the add buttons leave them, then opens the cart and waits for its list. */
    private void open(CartInfo... lines) throws Exception {
        for (CartInfo line : lines) {
            DataManager.getInstance().saveCart(line);
        }
        cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        list = cart.findViewById(R.id.recyclerView);
        // A row of type 6 is taken as the sign that the list has loaded; tests read rows only
        // after it appears.
        Shop.waitFor(() -> row(item -> item.getItemType() == 6) >= 0);
    }

    private List<CartItem> items() {
        return ((CartAdapter) list.getAdapter()).getData();
    }

    /**
     * Gives the position of the first row the predicate accepts, or -1 when none does; callers
     * compare it with 0.
     */
    private int row(Predicate<CartItem> which) {
        List<CartItem> items = items();
        for (int i = 0; i < items.size(); i++) {
            if (which.test(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches by goods id only, so with two specs of the same goods in the cart it finds the first
     * line.
     */
    private int line(long goodsId) {
        return row(item -> item.getItemType() == 3 && item.getCart().getGoodsId() == goodsId);
    }

    private int recommended(String name) {
        return row(item -> item.getItemType() == 7 && item.getRec().getName().equals(name));
    }

    private String total() {
        return ((TextView) cart.findViewById(R.id.tvPay)).getText().toString();
    }

    /** Taps a view of a cart line and waits until the cart has loaded again. */
    private void tapLine(long goodsId, int id, String totalAfter) throws Exception {
        Shop.clickInRow(list, line(goodsId), id);
        // The tap returns before the cart reloads, so the helper waits for the expected total; a
        // wrong totalAfter leaves the wait unmet.
        Shop.waitFor(() -> total().equals(totalAfter));
    }

    /**
     * Sends a down 10 px from the right edge, then moves 40 px at a time toward x = 0, each 10 ms
     * after the last, and an up at x = 0. The main looper then runs for 300 ms so any settling
     * scroll ends. For a 400 px row the moves fall at 360, 320 and so on down to 40, nine in all.
     */
    private static void swipeLeft(View row) {
        long now = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        for (int x = row.getWidth() - 40; x > 0; x -= 40) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 0, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void addingRecommendedGoodsSavesTheOnlySpecOrOpensTheSpecDialog() throws Exception {
        open();

        // 車厘子 has a single spec, so one tap saves a 250g line at once, with no dialog.
        Shop.clickInRow(list, recommended("车厘子"), R.id.btnAddCart);
        Shop.waitFor(() -> line(1003) >= 0);
        assertEquals(1, DataManager.getInstance().findCart(1003, "250g").getNumber());
        assertEquals(1, NearbyShopState.getInstance().getCartCount());

        // 红富士苹果 has more than one spec, so its tap opens the dialog; confirming without a choice
        // saves 500g.
        Shop.clickInRow(list, recommended("红富士苹果"), R.id.btnAddCart);
        Shop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SpecSelectDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_spec_confirm).performClick();
        Shop.waitFor(() -> line(1001) >= 0);
        assertEquals(1, DataManager.getInstance().findCart(1001, "500g").getNumber());
        assertEquals(2, NearbyShopState.getInstance().getCartCount());
    }

    @Test
    public void linesChangeByPlusMinusCheckAndSwipeDeleteWithTheStandInsTotals() throws Exception {
        open(new CartInfo(1, 1001, "500g", 1), new CartInfo(1, 2002, "10 枚", 1), new CartInfo(1, 4002, "100g", 1));
        // the special offer goods make a group of their own, with its hint
        CartItem offer = items().get(line(4002) - 1);
        assertEquals("零食特惠", offer.getGroup().getName());
        assertEquals("特惠商品不参与优惠券", offer.getGroup().getHint());
        assertEquals("合计：¥31.70", total());

        tapLine(1001, R.id.tvPlus, "合计：¥38.60");
        assertEquals(2, DataManager.getInstance().findCart(1001, "500g").getNumber());
        tapLine(2002, R.id.cbCart, "合计：¥25.80");
        assertEquals(0, DataManager.getInstance().findCart(2002, "10 枚").getCheck());
        // The footer box checks every line again, so the eggs count once more: 25.80 + 12.80 =
        // 38.60.
        cart.findViewById(R.id.cbCartFooter).performClick();
        Shop.waitFor(() -> total().equals("合计：¥38.60"));
        // One apple fewer: 38.60 − 6.90 = 31.70.
        tapLine(1001, R.id.tvMinus, "合计：¥31.70");

        // a swipe to the left shows the row's delete button
        View row = Shop.row(list, line(4002));
        swipeLeft(row);
        // The row scrolls by exactly the delete button's width, so the whole button shows.
        assertTrue(row.getScrollX() > 0);
        assertEquals(row.findViewById(R.id.btnDelete).getWidth(), row.getScrollX());
        row.findViewById(R.id.btnDelete).performClick();
        // Deleting asks first; confirming removes the 12.00 offer line: 31.70 − 12.00 = 19.70.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        Shop.waitFor(() -> total().equals("合计：¥19.70"));
        assertNull(DataManager.getInstance().findCart(4002, "100g"));
        // Two saved lines are left, and the cart count follows the deletion.
        assertEquals(2, NearbyShopState.getInstance().getCartCount());

        // settling without a login opens the login screen
        cart.findViewById(R.id.tvOrderAdd).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLineThatSoldOutIsListedAsInvalidAndCleared() throws Exception {
        // Goods 1004 is sold out at the server, so its line is listed with a count of 0 and
        // followed by a type 5 row holding the clear button.
        open(new CartInfo(1, 1004, "500g", 2), new CartInfo(1, 3001, "250ml*12", 1));
        int invalid = line(1004);
        assertEquals(0, items().get(invalid).getCart().getcNumber());
        assertEquals(5, items().get(invalid + 1).getItemType());

        // Clearing asks first; once confirmed, the sold-out line leaves both the list and
        // DataManager, and only the 3001 line stays saved.
        Shop.clickInRow(list, invalid + 1, R.id.tvClear);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        Shop.waitFor(() -> line(1004) < 0);
        assertNull(DataManager.getInstance().findCart(1004, "500g"));
        assertEquals(1, DataManager.getInstance().getCarts().size());
    }

    @Test
    public void plusStopsAtTheStockAndWarnsOnceTheLimitIsPassed() throws Exception {
        // The 2.5kg apple line already holds 10, the whole stock of that spec.
        open(new CartInfo(1, 1003, "250g", 1), new CartInfo(1, 1001, "2.5kg", 10));

        // 车厘子: one at the offer price for each user
        Shop.clickInRow(list, line(1003), R.id.tvPlus);
        // The limit toast shows at once, yet the plus still goes through: the count becomes 2, and
        // the extra one is charged at the original price.
        assertEquals("该商品限购1件，超出数量按照商品原价计算！", ShadowToast.getTextOfLatestToast());
        Shop.waitFor(() -> items().get(line(1003)).getCart().getcNumber() == 2);

        // 红富士苹果 2.5kg: all 10 in stock are in the cart already
        Shop.clickInRow(list, line(1001), R.id.tvPlus);
        // At the stock limit the plus is refused with the stock toast, and the saved number stays
        // 10.
        assertEquals(cart.getString(R.string.error_stock_less), ShadowToast.getTextOfLatestToast());
        assertEquals(10, DataManager.getInstance().findCart(1001, "2.5kg").getNumber());

        // goods whose only spec is sold out are not added
        CartHelper.addToCart(cart, 1004, "泰国山竹", null, () -> { });
        // CartHelper is called directly with a null spec; waiting for the third toast keeps the
        // earlier stock toast from passing the check.
        Shop.waitFor(() -> cart.getString(R.string.error_stock_less).equals(ShadowToast.getTextOfLatestToast())
                && ShadowToast.shownToastCount() == 3);
        assertNull(DataManager.getInstance().findCart(1004, "500g"));
    }
}
