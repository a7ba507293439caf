/*
 * Holds process-wide nearby-shop state: the last location fix, whether a shop is chosen, the
 * loading hint shown to the user, and the cart count. Setters that change what the screens show
 * post EventBus events. selectShop and setLoadingHint post WxPayCallback, and cart changes post
 * PayFlag. selectShop also moves the MiPush topic subscription to the chosen market and then
 * reloads the cart count. reset runs from the constructor and sets the starting values.
 */
package com.valneria.igo.base;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.valneria.igo.R;
import com.valneria.igo.bean.NearShopBean;
import com.valneria.igo.event.PayFlag;
import com.valneria.igo.event.WxPayCallback;
import com.valneria.igo.util.AppContext;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.UserPrefs;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class NearbyShopState {


    /**
     * The field is volatile so the double-checked locking in getInstance sees a fully built
     * instance on every thread.
     */
    private static volatile NearbyShopState instance;

    public static NearbyShopState getInstance() {
        if (instance == null) {
            synchronized (NearbyShopState.class) {
                if (instance == null) {
                    instance = new NearbyShopState();
                }
            }
        }
        return instance;
    }

    private boolean locationReady;
    private boolean shopSelected;
    private boolean locating;
    private int placeholderRes;
    private String loadingText;
    private double latitude;
    private double longitude;
    private float accuracy;
    private int cartCount;

    private NearbyShopState() {
        reset();
    }

    public int getCartCount() {
        return cartCount;
    }

    public LatLng getLatLng() {
        // A new LatLng is built on each call; until setLocation runs, it holds the starting
        // coordinates from reset.
        return new LatLng(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void reset() {
        shopSelected = false;
        locating = false;
        placeholderRes = R.drawable.loading_01;
        loadingText = "正在获取附近便利店…";
        // Double.MIN_VALUE is the smallest positive double, not a negative number, so these
        // starting coordinates are close to zero. Check isLocationReady before using them.
        latitude = Double.MIN_VALUE;
        longitude = Double.MIN_VALUE;
        accuracy = 0;
        locationReady = false;
        cartCount = 0;
    }

    public boolean isLocationReady() {
        return locationReady;
    }

    public boolean isShopSelected() {
        return shopSelected;
    }

    public boolean isLocating() {
        return locating;
    }

    public void refreshCartCount() {
        // The count is read again from DataManager and then announced with PayFlag, so listeners
        // refresh their cart badge.
        this.cartCount = DataManager.getInstance().getCartCount();
        EventBus.getDefault().post(new PayFlag());
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
        EventBus.getDefault().post(new PayFlag());
    }

    public void setLocation(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        // Calling setLocation is the only way locationReady becomes true; reset sets it back to
        // false.
        this.locationReady = true;
    }

    /**
     * Showing a new hint also clears shopSelected and locating, then posts WxPayCallback so
     * screens redraw their loading state.
     */
    public void setLoadingHint(int placeholderRes, String loadingText) {
        this.placeholderRes = placeholderRes;
        this.loadingText = loadingText;
        this.shopSelected = false;
        this.locating = false;
        EventBus.getDefault().post(new WxPayCallback());
    }

    public void selectShop(NearShopBean shop) {
        // keep only the selected shop's push topic subscribed
        String sets = shop.getMarketId() + "" + "Android";
        List<String> s = MiPushClient.getAllTopic(AppContext.getContext());
        // If the app is already subscribed, only the other topics are dropped; otherwise every
        // topic is dropped and this one is added.
        if (s.contains(sets)) {
            for (String v : s) {
                if (!TextUtils.equals(v, sets)) {
                    MiPushClient.unsubscribe(AppContext.getContext(), v, null);
                }
            }

        } else {
            for (String v : s) {
                MiPushClient.unsubscribe(AppContext.getContext(), v, null);
            }
            MiPushClient.subscribe(AppContext.getContext(), sets, null);
        }
        // The shop is saved before the flags change and the events are posted, so listeners see
        // the stored market.
        UserPrefs.saveMarket(shop);
        shopSelected = true;
        locating = false;
        EventBus.getDefault().post(new WxPayCallback());
        // This call posts PayFlag, so selecting a shop sends WxPayCallback first and then PayFlag.
        refreshCartCount();
    }

    public void setLocating(boolean locating) {
        // This setter posts no event, unlike the others.
        this.locating = locating;
    }
}
