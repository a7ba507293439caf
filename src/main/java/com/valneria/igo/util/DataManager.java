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

/**
 * Single access point for the cart, remind and search boxes.
 */
public class DataManager {

    private volatile static DataManager instance;

    private Box<CartInfo> cartBox;
    private Box<RemindInfo> remindBox;
    private Box<SearchEntity> searchBox;

    private DataManager() {
        BoxStoreBuilder builder = EntityModelBuilder.buildObjectBoxModel();
        builder.a(AppContext.getContext());
        BoxStore store = builder.b();
        if (DebugUtils.isDebug())
            new AndroidObjectBrowser(store).b(AppContext.getContext());
        cartBox = store.g(CartInfo.class);
        remindBox = store.g(RemindInfo.class);
        searchBox = store.g(SearchEntity.class);
        // In debug builds every stored row is loaded once at start-up.
        if (DebugUtils.isDebug()) {
            List<CartInfo> carts = loadCarts();
            List<RemindInfo> reminds = getReminds();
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

    private List<CartInfo> loadCarts() {
        return cartBox.e();
    }

    /**
     * volatile plus the second null check inside the lock keep threads from building two instances
     * or seeing a half-built one.
     */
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
     * Cart lookups, lists and counts are scoped to the market id read from UserPrefs at each call,
     * so switching market switches the visible cart.
     */
    public CartInfo findCart(long goodsId , String tspec) {
        QueryBuilder<CartInfo> infoBuilder = cartBox.n();
        infoBuilder.f(CartInfoMeta.goodsIdProperty, goodsId);
        infoBuilder.f(CartInfoMeta.marketIdProperty,UserPrefs.getMarketId());
        infoBuilder.g(CartInfoMeta.tspecProperty,tspec);
        return infoBuilder.a().K();
    }

    public List<CartInfo> getCarts() {
        QueryBuilder<CartInfo> infoBuilder = cartBox.n();
        infoBuilder.f(CartInfoMeta.marketIdProperty,UserPrefs.getMarketId());
        return infoBuilder.a().J();
    }

    /**
     * Reminders match on goods id and time only, not on market.
     */
    public RemindInfo findRemind(long time , long goodsId) {
        QueryBuilder<RemindInfo> infoBuilder = remindBox.n();
        infoBuilder.f(RemindInfoMeta.goodsIdProperty, goodsId);
        infoBuilder.f(RemindInfoMeta.timeProperty,time);
        return infoBuilder.a().K();
    }

    public List<RemindInfo> getReminds() {
        return remindBox.e();
    }

    public List<SearchEntity> getSearches() {
        return searchBox.e();
    }

    /**
     * Sums item quantities, not rows. A negative quantity counts as zero.
     */
    public int getCartCount() {
        int count = 0;
        List<CartInfo> cartInfos = getCarts();
        for (CartInfo cartInfo : cartInfos) {
            count += cartInfo.getNumber() > 0 ? cartInfo.getNumber() : 0;
        }
        return count;
    }

    public void saveCart(CartInfo model) {
        cartBox.l(model);
    }

    /**
     * Unlike getCarts, this changes carts in every market.
     */
    public void updateCartStatus(int status) {
        List<CartInfo> cartInfos = loadCarts();
        for (CartInfo cartInfo : cartInfos) {
            cartInfo.setStatus(status);
        }
        cartBox.m(cartInfos);
    }

    public void saveCarts(List<CartInfo> infos) {
        cartBox.m(infos);
    }

    public void saveRemind(RemindInfo model) {
        remindBox.l(model);
    }

    /**
     * A duplicate that breaks a unique constraint is dropped without error.
     */
    public void saveSearch(SearchEntity model) {
        try {
            searchBox.l(model);
        }catch (UniqueViolationException e){
        }
    }

    public void deleteCart(long id) {
        cartBox.s(id);
    }

    /**
     * Matches goods, market and tspec the same way as findCart.
     */
    public void deleteCartItem(long goodsId , String tspec) {
        QueryBuilder<CartInfo> infoBuilder = cartBox.n();
        infoBuilder.f(CartInfoMeta.goodsIdProperty, goodsId);
        infoBuilder.f(CartInfoMeta.marketIdProperty,UserPrefs.getMarketId());
        infoBuilder.g(CartInfoMeta.tspecProperty,tspec);
        infoBuilder.a().L();
    }

    public void removeCarts(List<CartInfo> infos) {
        cartBox.r(infos);
    }

    /**
     * 按条件删除当前市场的购物车商品
     */
    public void clearCheckedCarts() {
        QueryBuilder<CartInfo> infoBuilder = cartBox.n();
        infoBuilder.f(CartInfoMeta.marketIdProperty,UserPrefs.getMarketId());
        infoBuilder.A(CartInfoMeta.numberProperty, 1L);
        infoBuilder.a().L();
    }

    public void deleteRemind(long id) {
        remindBox.s(id);
    }

    public void deleteRemindBy(long time , long goodsId) {
        QueryBuilder<RemindInfo> infoBuilder = remindBox.n();
        infoBuilder.f(RemindInfoMeta.goodsIdProperty, goodsId);
        infoBuilder.f(RemindInfoMeta.timeProperty,time);
        infoBuilder.a().L();
    }

    public void deleteSearch(long id) {
        searchBox.s(id);
    }

    public void clearSearches() {
        searchBox.t();
    }
}
