/*
 * Checks ShowSearchActivity, which takes its keyword from the param_search_content extra and lists
 * the matching goods from the ShopServer that BrowseStandIn starts. It also covers adding goods to
 * the cart, opening their detail and re-sorting the list. open waits until at least one name is
 * shown, and names and row read the laid-out rows by their tvName text. tap clicks a view and then
 * lets BrowseStandIn idle, so the re-sorted list is drawn before it is read.
 */
package com.valneria.igo.bis.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneria.igo.BrowseStandIn;
import com.valneria.igo.R;
import com.valneria.igo.bis.home.activity.ShowSearchActivity;
import com.valneria.igo.bis.recycle.activity.GoodsDetailActivity;
import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.DataManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowSearchActivityTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = BrowseStandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        BrowseStandIn.stop(server);
    }

    /**
     * Returns only after the asynchronous search has shown a name, so a keyword that matches
     * nothing never satisfies the wait.
     */
    private static ShowSearchActivity open(String keyword) throws Exception {
        Intent intent = new Intent().putExtra("param_search_content", keyword);
        ShowSearchActivity results = Robolectric.buildActivity(ShowSearchActivity.class, intent).setup().get();
        BrowseStandIn.waitFor(() -> !names(results).isEmpty());
        return results;
    }

    /** The goods' names in the order the list shows them. */
    private static List<String> names(ShowSearchActivity results) {
        RecyclerView list = results.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Returns the first laid-out row whose name text equals the given name. If no visible row
     * matches, it fails the test with an AssertionError that names the missing goods.
     */
    private static View row(ShowSearchActivity results, String name) {
        RecyclerView list = results.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvName);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private static void tap(ShowSearchActivity results, int id) {
        results.findViewById(id).performClick();
        BrowseStandIn.idle();
    }

    @Test
    public void theGoodsFoundAreAddedToTheCartAndOpenTheirDetail() throws Exception {
        ShowSearchActivity results = open("可");
        assertEquals("[可乐, 黑巧克力]", names(results).toString());

        // The add icon inside the 可乐 row puts that goods in the cart. The cart count is polled
        // because the add completes asynchronously, and idling afterwards lets the cart number
        // text update to 1.
        row(results, "可乐").findViewById(R.id.iv_icon_add).performClick();
        BrowseStandIn.waitFor(() -> DataManager.getInstance().getCartCount() == 1);
        BrowseStandIn.idle();
        // The cart's first entry must carry the goods id of the row that was added.
        assertEquals(3002L, DataManager.getInstance().getCarts().get(0).getGoodsId());
        assertEquals("1", ((TextView) results.findViewById(R.id.tv_cart_number)).getText().toString());

        // Tapping the body of a row opens GoodsDetailActivity, and the goods id is passed as a
        // string extra rather than a number.
        row(results, "黑巧克力").performClick();
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4002", detail.getStringExtra("param_goods_id"));
    }

    @Test
    public void sortsByPriceBothWaysAndBySalesWithWhatIsSoldOutLast() throws Exception {
        ShowSearchActivity results = open("可");
        // The first tap on the price header sorts in ascending order and the second tap sorts in
        // descending order; tapping the sales header then applies its own order.
        tap(results, R.id.layout_price);
        assertEquals("[可乐, 黑巧克力]", names(results).toString());
        tap(results, R.id.layout_price);
        assertEquals("[黑巧克力, 可乐]", names(results).toString());
        tap(results, R.id.tv_sold);
        assertEquals("[可乐, 黑巧克力]", names(results).toString());

        // 泰国山竹 is dearer than 香蕉 but sold out
        results = open("进口");
        // Two taps give descending price, yet the sold-out goods stays last, so sold-out status
        // ranks ahead of price.
        tap(results, R.id.layout_price);
        tap(results, R.id.layout_price);
        assertEquals("[香蕉, 泰国山竹]", names(results).toString());
    }
}
