package com.valneria.igo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.valneria.igo.domain.CartInfo;
import com.valneria.igo.domain.SearchEntity;

import io.objectbox.Box;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The ObjectBox store as the app reaches it through DataManager: cart lines kept per market, and
 * the search history. Each test has its own files folder, so its own store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataManagerTest {

    private DataManager data;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        instanceField().set(null, null);
        selectMarket(1L);
        data = DataManager.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        Field cartBox = DataManager.class.getDeclaredField("cartBox");
        cartBox.setAccessible(true);
        ((Box<?>) cartBox.get(data)).getStore().close();
        instanceField().set(null, null);
    }

    private static Field instanceField() throws Exception {
        Field field = DataManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        return field;
    }

    private static void selectMarket(long marketId) {
        UserPrefs.put("market_id_v3", marketId);
    }

    @Test
    public void cartLinesAreKeptPerMarket() {
        data.saveCart(new CartInfo(1L, 100L, "500g", 2));
        data.saveCart(new CartInfo(1L, 100L, "1kg", 1));
        data.saveCart(new CartInfo(2L, 100L, "500g", 5));

        assertEquals(2, data.getCarts().size());
        assertEquals(3, data.getCartCount());
        assertEquals(2, data.findCart(100L, "500g").f());

        selectMarket(2L);
        assertEquals(1, data.getCarts().size());
        assertEquals(5, data.findCart(100L, "500g").f());
        assertNull(data.findCart(100L, "1kg"));
    }

    @Test
    public void changingTheNumberUpdatesTheSameLine() {
        data.saveCart(new CartInfo(1L, 100L, "500g", 1));

        CartInfo line = data.findCart(100L, "500g");
        line.j(4);
        data.saveCart(line);

        assertEquals(1, data.getCarts().size());
        assertEquals(4, data.findCart(100L, "500g").f());
        assertEquals(4, data.getCartCount());
    }

    @Test
    public void removingAndClearingTouchOnlyTheCurrentMarket() {
        data.saveCart(new CartInfo(1L, 100L, "500g", 2));
        data.saveCart(new CartInfo(1L, 200L, "box", 0));
        data.saveCart(new CartInfo(1L, 300L, "box", 1));
        data.saveCart(new CartInfo(2L, 100L, "500g", 3));
        data.saveCart(new CartInfo(2L, 200L, "box", 0));

        data.removeGoods(100L, "500g");
        data.clearCheckedCarts();

        List<CartInfo> carts = data.getCarts();
        assertEquals(1, carts.size());
        assertEquals(300L, carts.get(0).c());

        selectMarket(2L);
        assertEquals(2, data.getCarts().size());
        data.removeCarts(data.getCarts());
        assertEquals(0, data.getCartCount());
    }

    @Test
    public void searchHistoryKeepsEachKeywordOnce() {
        data.saveSearch(new SearchEntity("milk"));
        data.saveSearch(new SearchEntity("bread"));
        data.saveSearch(new SearchEntity("milk"));

        List<SearchEntity> history = data.getSearches();
        assertEquals(2, history.size());

        data.deleteSearch(history.get(0).getId());
        assertEquals(Arrays.asList("bread"), keywords(data.getSearches()));

        data.clearSearches();
        assertEquals(0, data.getSearches().size());
    }

    private static List<String> keywords(List<SearchEntity> history) {
        String[] words = new String[history.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = history.get(i).getKeyword();
        }
        return Arrays.asList(words);
    }
}
