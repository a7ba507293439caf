/*
 * Holds the app's single ObjectBox store and exposes its cart, reminder and search-history boxes.
 * getInstance builds the store lazily on first call from the EntityModelBuilder model and the
 * application context, and in debug builds also starts the object browser. Most cart queries
 * filter by the market id UserPrefs returns at call time, so each market keeps its own cart;
 * loadCarts, updateCartStatus, deleteCart and removeCarts work on rows of every market.
 */
package com.valneria.igo.util;

import com.valneria.igo.domain.CartInfo;
import com.valneria.igo.domain.CartInfoMeta;
import com.valneria.igo.domain.EntityModelBuilder;
import com.valneria.igo.domain.RemindInfo;
import com.valneria.igo.domain.RemindInfoMeta;
import com.valneria.igo.domain.SearchEntity;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.android.AndroidObjectBrowser;
import io.objectbox.exception.UniqueViolationException;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public class DataManager {

    /**
     * volatile makes the fully built instance visible to other threads once the double check in
     * getInstance sees it non-null.
     */
    private volatile static DataManager instance;

    private Box<CartInfo> cartBox;
    private Box<RemindInfo> remindBox;
    private Box<SearchEntity> searchBox;

    private DataManager() {
        BoxStoreBuilder builder = EntityModelBuilder.buildObjectBoxModel();
        builder.androidContext(AppContext.getContext());
        BoxStore store = builder.build();
        if (DebugUtils.isDebug())
            new AndroidObjectBrowser(store).start(AppContext.getContext());
        cartBox = store.boxFor(CartInfo.class);
        remindBox = store.boxFor(RemindInfo.class);
        searchBox = store.boxFor(SearchEntity.class);
        if (DebugUtils.isDebug()) {
            List<CartInfo> carts = loadCarts();
            List<RemindInfo> reminds = getRemindList();
            List<SearchEntity> searches = getSearches();
            for (CartInfo cart : carts) {
                cart.toString();
            }
            for (RemindInfo remind : reminds) {
                remind.toString();
            }
            for (SearchEntity search : searches) {
                search.toString();
            }
        }
    }

    /**
     * Unlike getCarts, returns the rows of every market.
     */
    private List<CartInfo> loadCarts() {
        return cartBox.getAll();
    }

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Matches goods id, the current market and the spec string compared case-sensitively; returns
     * null when no row matches, or the first match if several do.
     */
    public CartInfo findCart(long goodsId , String tspec) {
        QueryBuilder<CartInfo> infoBuilder = cartBox.query();
        infoBuilder.equal(CartInfoMeta.goodsIdProperty, goodsId);
        infoBuilder.equal(CartInfoMeta.marketIdProperty,UserPrefs.getMarketId());
        infoBuilder.equal(CartInfoMeta.tspecProperty,tspec, QueryBuilder.StringOrder.CASE_SENSITIVE);
        return infoBuilder.build().findFirst();
    }

    public List<CartInfo> getCarts() {
        QueryBuilder<CartInfo> infoBuilder = cartBox.query();
        infoBuilder.equal(CartInfoMeta.marketIdProperty,UserPrefs.getMarketId());
        return infoBuilder.build().find();
    }

    /**
     * Reminders are matched by goods id and time only, with no market filter; null when none
     * match.
     */
    public RemindInfo findRemind(long time , long goodsId) {
        QueryBuilder<RemindInfo> infoBuilder = remindBox.query();
        infoBuilder.equal(RemindInfoMeta.goodsIdProperty, goodsId);
        infoBuilder.equal(RemindInfoMeta.timeProperty,time);
        return infoBuilder.build().findFirst();
    }

    public List<RemindInfo> getRemindList() {
        return remindBox.getAll();
    }

    public List<SearchEntity> getSearches() {
        return searchBox.getAll();
    }

    /**
     * Sums item quantities in the current market, counting zero or negative numbers as 0; for
     * numbers 2, 0, -1 and 3 the count is 5.
     */
    public int getCartCount() {
        int count = 0;
        List<CartInfo> cartInfos = getCarts();
        for (CartInfo cartInfo : cartInfos) {
            count += cartInfo.getNumber() > 0 ? cartInfo.getNumber() : 0;
        }
        return count;
    }

    /**
     * put inserts a new row for an entity whose id is 0, otherwise writes the row with that id.
     */
    public void saveCart(CartInfo model) {
        cartBox.put(model);
    }

    /**
     * Sets the check status on every stored cart row, across all markets, and writes them back in
     * one put.
     */
    public void updateCartStatus(int status) {
        List<CartInfo> cartInfos = loadCarts();
        for (CartInfo cartInfo : cartInfos) {
            cartInfo.setCheck(status);
        }
        cartBox.put(cartInfos);
    }

    public void saveCarts(List<CartInfo> infos) {
        cartBox.put(infos);
    }

    public void saveRemind(RemindInfo model) {
        remindBox.put(model);
    }

    /**
     * A save that breaks a unique constraint on the search entity is dropped without error, so an
     * entry colliding with a stored one is simply not saved.
     */
    public void saveSearch(SearchEntity model) {
        try {
            searchBox.put(model);
        }catch (UniqueViolationException e){
        }
    }

    public void deleteCart(long id) {
        cartBox.remove(id);
    }

    /**
     * Deletes every row in the current market with this goods id and spec, not only the first.
     */
    public void removeGoods(long goodsId , String tspec) {
        QueryBuilder<CartInfo> infoBuilder = cartBox.query();
        infoBuilder.equal(CartInfoMeta.goodsIdProperty, goodsId);
        infoBuilder.equal(CartInfoMeta.marketIdProperty,UserPrefs.getMarketId());
        infoBuilder.equal(CartInfoMeta.tspecProperty,tspec, QueryBuilder.StringOrder.CASE_SENSITIVE);
        infoBuilder.build().remove();
    }

    public void removeCarts(List<CartInfo> infos) {
        cartBox.remove(infos);
    }

    /**
     * 按条件删除当前市场的购物车商品
     */
    public void clearCheckedCarts() {
        // Removes rows of the current market whose quantity is below 1, that is zero or negative;
        // the check flag plays no part.
        QueryBuilder<CartInfo> infoBuilder = cartBox.query();
        infoBuilder.equal(CartInfoMeta.marketIdProperty,UserPrefs.getMarketId());
        infoBuilder.less(CartInfoMeta.numberProperty, 1L);
        infoBuilder.build().remove();
    }

    public void deleteRemind(long id) {
        remindBox.remove(id);
    }

    public void deleteRemindBy(long time , long goodsId) {
        QueryBuilder<RemindInfo> infoBuilder = remindBox.query();
        infoBuilder.equal(RemindInfoMeta.goodsIdProperty, goodsId);
        infoBuilder.equal(RemindInfoMeta.timeProperty,time);
        infoBuilder.build().remove();
    }

    public void deleteSearch(long id) {
        searchBox.remove(id);
    }

    public void clearSearches() {
        searchBox.removeAll();
    }
}
