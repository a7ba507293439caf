/*
 * Drives the category tab of MainActivity under Robolectric against a ShopServer started for each
 * test, reading what the fragment's RecyclerViews and sub-type tabs show. openCategories launches
 * the main screen, taps the category button and waits for the first group's four goods, then keeps
 * the fragment's root view in classify, which names, row and afterTap all search. The tests browse
 * a group and its sub-types, add to the cart, log in and settle, follow push links to a group from
 * different tabs, and re-sort the goods list. setUp and tearDown pair the server's start and stop
 * and put back the saved default time zone.
 */
package com.valneria.igo.bis.classify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valneria.igo.BrowseStandIn;
import com.valneria.igo.R;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.base.PushIntentHandler;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.UserPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-xhdpi")
public class ClassifyFragmentTest {

    /**
     * Per-test server; the settle test reads from it the SMS code it recorded, the user id for the
     * phone and that user's orders.
     */
    private ShopServer server;
    /**
     * The TimeZone returned by BrowseStandIn.atNoon, set back as the default in tearDown so the
     * next test starts with it.
     */
    private TimeZone zone;
    /**
     * Root view of the main activity's classifyFragment; names, row and afterTap search only under
     * it, so each test must set it first, through openCategories or directly as the link test
     * does.
     */
    private View classify;

    @Before
    public void setUp() throws Exception {
        zone = BrowseStandIn.atNoon();
        server = BrowseStandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        BrowseStandIn.stop(server);
        TimeZone.setDefault(zone);
    }

    private MainActivity openCategories() throws Exception {
        MainActivity main = BrowseStandIn.launch();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.cv_category).performClick();
        // The fragment's view is read after the tap and kept for the helpers; the wait for four
        // rows covers the reply that fills the goods list, the four fruits the first test lists.
        classify = main.classifyFragment.getView();
        BrowseStandIn.waitFor(() -> names(R.id.rv_goods, R.id.tv_name).size() == 4);
        return main;
    }

    /**
     * Reads only the rows attached as children of the list, in child order, so rows laid out off
     * screen are not counted; a row with no view of the given id is skipped rather than failing.
     */
    private List<String> names(int list, int text) {
        RecyclerView rows = classify.findViewById(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(text);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /**
     * Returns the first attached row whose text view matches name exactly, and fails the test with
     * an AssertionError when none does, so a missing row is reported by its name.
     */
    private View row(int list, int text, String name) {
        RecyclerView rows = classify.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(text);
            if (shown != null && name.contentEquals(shown.getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /**
     * Clicks a sort control and reads the goods order right after one idle, without waiting on the
     * server, so the tests below expect the re-sort to be done by then.
     */
    private List<String> afterTap(int id) {
        classify.findViewById(id).performClick();
        BrowseStandIn.idle();
        return names(R.id.rv_goods, R.id.tv_name);
    }

    @Test
    public void browsesAGroupAndItsSubTypesAddsToTheCartAndSettles() throws Exception {
        MainActivity main = openCategories();
        assertEquals("[新鲜水果, 蔬菜蛋品, 酒水饮料, 休闲零食]", names(R.id.rv_r_classify, R.id.tv_cfy_name).toString());
        assertEquals("[红富士苹果, 香蕉, 车厘子, 泰国山竹]", names(R.id.rv_goods, R.id.tv_name).toString());

        // Choosing the 酒水饮料 group shows its three goods and three sub-type tabs; the third tab
        // narrows the list to 可乐 and 矿泉水.
        row(R.id.rv_r_classify, R.id.tv_cfy_name, "酒水饮料").performClick();
        BrowseStandIn.waitFor(() -> names(R.id.rv_goods, R.id.tv_name).size() == 3);
        TabLayout subTypes = classify.findViewById(R.id.tab_r_classify);
        assertEquals(3, subTypes.getTabCount());
        subTypes.getTabAt(2).select();
        BrowseStandIn.waitFor(() -> names(R.id.rv_goods, R.id.tv_name).size() == 2);
        assertEquals("[可乐, 矿泉水]", names(R.id.rv_goods, R.id.tv_name).toString());

        // Adding 可乐 stores goods id 3002 in the local cart and shows a badge of 1 and a total of
        // ¥3.00, one can at 3 yuan.
        row(R.id.rv_goods, R.id.tv_name, "可乐").findViewById(R.id.iv_add).performClick();
        BrowseStandIn.waitFor(() -> ((TextView) classify.findViewById(R.id.tv_cart_number)).getVisibility() == View.VISIBLE);
        assertEquals(3002L, DataManager.getInstance().getCarts().get(0).getGoodsId());
        assertEquals("1", ((TextView) classify.findViewById(R.id.tv_cart_number)).getText().toString());
        assertEquals("¥3.00", ((TextView) classify.findViewById(R.id.tv_pay)).getText().toString());

        // Settling while logged out starts LoginActivity instead of an order.
        classify.findViewById(R.id.tv_balance).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // logged in, settling orders the cart's 可乐 at the stand-in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText("13800000007");
        // Asks for a code, waits until the server has recorded one for this phone, types it and
        // logs in; UserPrefs.isLogined marks the end of the login.
        login.findViewById(R.id.tvCode).performClick();
        BrowseStandIn.waitFor(() -> server.smsCode("13800000007") != null);
        ((EditText) login.findViewById(R.id.etCode)).setText(server.smsCode("13800000007"));
        login.findViewById(R.id.btnLogin).performClick();
        BrowseStandIn.waitFor(UserPrefs::isLogined);
        // The same settle tap, now logged in, makes exactly one order on the server for this user.
        classify.findViewById(R.id.tv_balance).performClick();
        BrowseStandIn.waitFor(() -> server.orders(server.userId("13800000007")).size() == 1);
        // Every started screen is logged by short class name, or by action when the intent names
        // no component, because other starts can come first; the wait ends once
        // OrderCommitActivity appears.
        List<String> started = new ArrayList<>();
        BrowseStandIn.waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                started.add(next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName());
            }
            return started.contains(".bis.cart.activity.OrderCommitActivity");
        });
    }

    /** A tapped push that links the category tab to a group while the main screen runs. */
    private void openLink(ActivityController<MainActivity> controller, int typeA, String goods) throws Exception {
        // Builds the push intent with tab=1 and the group in param_typeA, so each call only
        // changes which group the link asks for.
        Intent link = PushIntentHandler.buildPushIntent(new Intent().putExtra("type", 1)
                .putExtra("path", MainActivity.class.getName()).putExtra("param", "action=1;tab=1;param_typeA=" + typeA));
        // Takes the running screen through pause, stop and restart and hands it the link as a new
        // intent, then waits until the category fragment is visible and shows exactly the given
        // goods.
        controller.pause().stop().restart().newIntent(link).resume();
        BrowseStandIn.waitFor(() -> controller.get().classifyFragment.isVisible()
                && goods.equals(names(R.id.rv_goods, R.id.tv_name).toString()));
    }

    @Test
    public void aCategoryLinkOpensItsGroupWhicheverTabIsShown() throws Exception {
        // Builds the main screen directly and waits until a shop is selected before linking;
        // classify is set here because openCategories is not used.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BrowseStandIn.waitFor(() -> NearbyShopState.getInstance().isShopSelected());
        classify = main.classifyFragment.getView();
        // from the home, before the tab was opened; from the account tab; on the tab itself
        openLink(controller, 3, "[纯牛奶, 可乐, 矿泉水]");
        // The clock moves on a second, then the account tab is shown so the second link arrives
        // from it; the third link arrives while the category tab is already shown.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.cv_user).performClick();
        openLink(controller, 4, "[原味薯片, 黑巧克力]");
        openLink(controller, 2, "[上海青, 土鸡蛋]");
    }

    @Test
    public void sortsTheGoodsByPriceBothWaysAndBySales() throws Exception {
        openCategories();
        row(R.id.rv_r_classify, R.id.tv_cfy_name, "酒水饮料").performClick();
        BrowseStandIn.waitFor(() -> names(R.id.rv_goods, R.id.tv_name).size() == 3);
        assertEquals("[纯牛奶, 可乐, 矿泉水]", names(R.id.rv_goods, R.id.tv_name).toString());
        // With the three drinks listed as 纯牛奶, 可乐, 矿泉水, one price tap gives the reverse order, a
        // second tap brings the first order back, sales order gives the reverse again and the
        // combined sort restores the first order.
        assertEquals("[矿泉水, 可乐, 纯牛奶]", afterTap(R.id.ll_price).toString());
        assertEquals("[纯牛奶, 可乐, 矿泉水]", afterTap(R.id.ll_price).toString());
        assertEquals("[矿泉水, 可乐, 纯牛奶]", afterTap(R.id.tv_sold).toString());
        assertEquals("[纯牛奶, 可乐, 矿泉水]", afterTap(R.id.tv_complex).toString());
    }
}
