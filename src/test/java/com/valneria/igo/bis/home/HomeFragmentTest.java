/*
 * Tests the home tab of MainActivity against a ShopServer started for each test: its cards and
 * sections, sub-type switching, adding to the cart, toolbar and operations entries that start
 * other screens, the promotion shown once per popup id, the hyper card's jump to a category,
 * switching shop and the nearest-shop hint. Content from the server is found by its shown text
 * through shown and row rather than by view id, and opened and next read the screen the main
 * activity started last. Every test launches through BrowseStandIn.launch between the same server
 * start and stop and time-zone restore.
 */
package com.valneria.igo.bis.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valneria.igo.BrowseStandIn;
import com.valneria.igo.R;
import com.valneria.igo.bis.cart.activity.CartActivity;
import com.valneria.igo.bis.home.activity.FlashActivity;
import com.valneria.igo.bis.home.activity.NearShopActivity;
import com.valneria.igo.bis.home.activity.SearchActivity;
import com.valneria.igo.bis.home.activity.SoundSearchActivity;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.standin.ShopServer;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.UserPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-xhdpi")
public class HomeFragmentTest {

    private ShopServer server;
    private TimeZone zone;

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

    /** The shown text view with this text under root. */
    private static TextView shown(View root, String text) {
        // Depth-first search in child order; a view that is not VISIBLE hides its whole subtree,
        // so text inside a GONE or INVISIBLE parent counts as not shown and null is returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a child of a RecyclerView) that shows this text. */
    private static View row(View root, String text) {
        // Climbs from the matched text view to the ancestor that is a direct child of a
        // RecyclerView; when the text is not shown, view is null and the first getParent call
        // throws, failing the test.
        View view = shown(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String opened(MainActivity main, int id) {
        // Moves the shadow clock a second before each tap, then returns the class of the screen
        // started last; getNextStartedActivity takes that intent off the shadow's queue, so each
        // call sees only its own start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(id).performClick();
        BrowseStandIn.idle();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheCardsAndSectionsSwitchesASubTypeAddsToTheCartAndOpensTheToolbarsScreens() throws Exception {
        MainActivity main = BrowseStandIn.launch();
        View home = main.homeFragment.getView();
        List<String> texts = BrowseStandIn.texts(home);
        // The shop name, flash-sale card and section titles all appear; the flash countdown text
        // begins with 03:.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("爱购西湖店", "限时秒杀", "香蕉", "纯牛奶", "黑巧克力",
                "新鲜水果", "时令鲜果", "红富士苹果", "蔬菜蛋品", "酒水饮料", "休闲零食")));
        assertTrue(((TextView) home.findViewById(R.id.scrollText)).getText().toString().startsWith("新店开业"));
        String countdown = ((TextView) home.findViewById(R.id.bodyText)).getText().toString();
        assertTrue(countdown, countdown.startsWith("03:"));

        // Tapping the 进口水果 sub-type shows 车厘子 in place of 红富士苹果 in that section.
        row(home, "进口水果").performClick();
        BrowseStandIn.waitFor(() -> shown(home, "车厘子") != null);
        assertEquals(null, shown(home, "红富士苹果"));

        // The cart icon on 上海青 stores goods id 2001 and the cart badge reads 1.
        row(home, "上海青").findViewById(R.id.itemImageCart).performClick();
        BrowseStandIn.waitFor(() -> DataManager.getInstance().getCartCount() == 1);
        BrowseStandIn.idle();
        assertEquals(2001L, DataManager.getInstance().getCarts().get(0).getGoodsId());
        assertEquals("1", ((TextView) home.findViewById(R.id.textTitle)).getText().toString());

        // Each toolbar view starts its own screen, from the flash sale to the cart.
        assertEquals(FlashActivity.class.getName(), opened(main, R.id.mImageView));
        assertEquals(SearchActivity.class.getName(), opened(main, R.id.priceText));
        assertEquals(SoundSearchActivity.class.getName(), opened(main, R.id.actionBtn));
        assertEquals(NearShopActivity.class.getName(), opened(main, R.id.arrowImage));
        assertEquals(CartActivity.class.getName(), opened(main, R.id.relativeLayout));
    }

    @Test
    public void thePromotionShowsOncePerPopupId() throws Exception {
        MainActivity main = BrowseStandIn.launch();
        // Launching stores popup id 1 in UserPrefs, and the count of dialogs shown so far is kept.
        assertEquals(1L, UserPrefs.getLong2("igo_activity_id_v3", 0L));
        int dialogs = ShadowDialog.getShownDialogs().size();

        // After the header tap and the home is no longer busy, twenty idles with 25 ms sleeps give
        // late replies time to land; the dialog count stays the same, so the stored popup id is
        // not shown twice.
        main.findViewById(R.id.headerLayout).performClick();
        BrowseStandIn.waitFor(() -> !main.homeFragment.isBusy());
        for (int i = 0; i < 20; i++) {
            BrowseStandIn.idle();
            Thread.sleep(25);
        }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theHyperCardOpensItsCategoryAndAnotherShopReloadsTheHome() throws Exception {
        MainActivity main = BrowseStandIn.launch();
        BrowseStandIn.waitFor(() -> !main.homeFragment.isBusy());
        // The hyper card opens the category tab on the group with 原味薯片 and 黑巧克力.
        main.findViewById(R.id.redImg).performClick();
        View classify = main.classifyFragment.getView();
        BrowseStandIn.waitFor(() -> shown(classify, "原味薯片") != null);
        assertTrue(shown(classify, "黑巧克力") != null);

        assertEquals(NearShopActivity.class.getName(), opened(main, R.id.arrowImage));
        // Robolectric does not start the screen from the intent, so NearShopActivity is built by
        // hand; choosing 爱购城北店 there and going back to the home tab reloads the home with that
        // shop.
        NearShopActivity near = Robolectric.buildActivity(NearShopActivity.class).setup().get();
        BrowseStandIn.waitFor(() -> shown(near.findViewById(R.id.recycler_view), "爱购城北店") != null);
        row(near.findViewById(R.id.recycler_view), "爱购城北店").performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        main.findViewById(R.id.cv_home).performClick();
        View home = main.homeFragment.getView();
        BrowseStandIn.waitFor(() -> shown(home, "爱购城北店") != null && !main.homeFragment.isBusy());
        // 城北店 sells no 黑巧克力 or 香蕉
        BrowseStandIn.waitFor(() -> shown(home, "纯牛奶") != null);
        assertEquals(null, shown(home, "黑巧克力"));
    }

    /**
     * Idles first so a start posted by the click is recorded before it is read.
     */
    private static Intent next(MainActivity main) {
        BrowseStandIn.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theOperationsCardsLeadToTheirPages() throws Exception {
        MainActivity main = BrowseStandIn.launch();
        BrowseStandIn.waitFor(() -> !main.homeFragment.isBusy());
        // The banner's ViewPager2 holds its pages in an internal RecyclerView, its first child,
        // where the page at the current adapter position can be clicked.
        ViewPager2 banner = main.findViewById(R.id.banner).findViewById(R.id.note_pic);
        RecyclerView pages = (RecyclerView) banner.getChildAt(0);
        List<String> routes = new ArrayList<>();
        // The first pass clicks the current banner, the second the one after it; the routes are
        // sorted so the check does not rest on which banner comes first, and the login route has
        // no web_url.
        for (int i = 0; i < 2; i++) {
            banner.setCurrentItem(banner.getCurrentItem() + i, false);
            BrowseStandIn.idle();
            pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
            Intent page = next(main);
            routes.add(page.getComponent().getShortClassName() + " " + page.getStringExtra("web_url"));
        }
        Collections.sort(routes);
        // the second banner asks for a login first
        assertEquals("[.bis.login.LoginActivity null, .bis.recycle.activity.WebActivity https://h5.example/igo/new.html]",
                routes.toString());

        // The left card opens the vip page, the right one only shows a toast, and the gift card
        // opens the gift page.
        main.findViewById(R.id.bannerLeftImg).performClick();
        assertEquals("https://h5.example/igo/vip.html", next(main).getStringExtra("web_url"));
        main.findViewById(R.id.bannerRightImg).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.loadingImg).performClick();
        assertEquals("https://h5.example/igo/gift.html", next(main).getStringExtra("web_url"));
    }

    @Test
    public void theNearestShopHintSwitchesToIt() throws Exception {
        // Storing market 3 before launch opens the home on 爱购城北店, while the hint names 爱购西湖店 as
        // nearest; tapping the hint switches to market 1 and hides it.
        UserPrefs.put("market_id_v3", 3L);
        MainActivity main = BrowseStandIn.launch();
        View home = main.homeFragment.getView();
        assertTrue(BrowseStandIn.texts(home).contains("爱购城北店"));
        TextView hint = home.findViewById(R.id.subtitleText);
        assertEquals("距您最近的便利店为：\n爱购西湖店", hint.getText().toString());

        home.findViewById(R.id.tabBar).performClick();
        BrowseStandIn.waitFor(() -> UserPrefs.getMarketId() == 1 && shown(home, "爱购西湖店") != null);
        assertEquals(View.GONE, home.findViewById(R.id.tabBar).getVisibility());
    }
}
