/*
 * Stores user, market and setting values in the app's default SharedPreferences, with most keys
 * ending in _v3. Reads go through the typed get*2 methods, which take defaults. put chooses a
 * typed writer from the runtime type of its value, and each writer saves with its own apply call.
 * logout removes the profile keys in one editor and then clears the login flag in a second write.
 */
package com.valneria.igo.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.mapapi.model.LatLng;
import com.valneria.igo.bean.NearShopBean;
import com.valneria.igo.bean.User;

public class UserPrefs {

    public static void logout() {
        SharedPreferences.Editor editor = getEditor();
        // The user's phone is not removed here, so getUser still returns it after logout.
        editor.remove("user_id_v3");
        editor.remove("user_token_v3");
        editor.remove("user_name_v3");
        editor.remove("user_photo_v3");
        editor.remove("user_sex_v3");
        editor.apply();
        // The flag is written in a separate apply after the removals.
        put("is_logined_v3", false);
    }

    public static long getMarketId() {
        return getLong2("market_id_v3", -1);
    }

    public static LatLng getMarketLatLng() {
        // Coordinates are read as strings and parsed. With none saved, both are "0" and the result
        // is 0,0. A stored value that is not a number makes parseDouble throw.
        return new LatLng(Double.parseDouble(getString2("market_latitude_v3", "0")), Double.parseDouble(getString2("market_longitude_v3", "0")));
    }

    public static String getMarketLocation() {
        return getString2("market_location_v3", "");
    }

    public static String getMarketName() {
        return getString2("market_name_v3", "");
    }

    public static String getMarketServicePhone() {
        return getString2("market_service_phone_v3", "");
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public static int getInt2(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static long getLong2(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get());
    }

    public static String getString2(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static User getUser() {
        User user = new User();
        user.setUserId(getUserId());
        user.setUserToken(getUserToken());
        user.setPhone(getString2("user_phone_v3", ""));
        user.setName(getString2("user_name_v3", ""));
        user.setPhoto(getString2("user_photo_v3", ""));
        // -1 stands for no saved sex value.
        user.setSex(getInt2("user_sex_v3", -1));
        return user;
    }

    public static long getUserId() {
        // Returns 0 when no user is saved; getHomeRequest passes this value on as the user id.
        return getLong2("user_id_v3", 0);
    }

    public static String getUserToken() {
        // Without a saved token, a fixed default token is returned instead of null or an empty
        // string.
        return getString2("user_token_v3", "24iGo");
    }

    public static boolean isFirstOpen() {
        return getBoolean2("is_first_open", true);
    }

    public static boolean isLogined() {
        return getBoolean2("is_logined_v3", false);
    }

    public static boolean isPushOn() {
        return getBoolean2("is_push_v3", true);
    }

    public static boolean isShakeOn() {
        return getBoolean2("is_shake_v3", true);
    }

    public static void put(String key, Object value) {
        // Only String, Boolean, Integer, Long and Float values are written. Any other type,
        // including Double and null, is ignored without an error.
        if (value instanceof String) {
            putString2(key, (String) value);
        } else if (value instanceof Boolean) {
            putBoolean2(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt2(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong2(key, (Long) value);
        } else if (value instanceof Float) {
            putFloat2(key, (Float) value);
        }
    }

    private static void putBoolean2(String key, Boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    private static void putFloat2(String key, Float value) {
        getEditor().putFloat(key, value).apply();
    }

    private static void putInt2(String key, Integer value) {
        getEditor().putInt(key, value).apply();
    }

    private static void putLong2(String key, Long value) {
        getEditor().putLong(key, value).apply();
    }

    private static void putString2(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public static void remove2(String key) {
        getEditor().remove(key).apply();
    }

    public static void saveMarket(NearShopBean store) {
        // Each field goes through put, so its stored type follows the runtime type of the getter's
        // result. The market readers above read a long for the id and strings for the other
        // fields.
        put("market_id_v3", store.getMarketId());
        put("market_name_v3", store.getName());
        put("market_location_v3", store.getLocation());
        put("market_latitude_v3", store.getLatitude());
        put("market_longitude_v3", store.getLongitude());
        put("market_service_phone_v3", store.getServicePhone());
    }

    public static long getCurrentTime() {
        // The stored value is the device clock's lead over the server's. With none stored, the
        // device's own time is returned.
        long offsetMillis = getLong2("between_time_v3", 0L);
        // For example, a stored offset of 5000 with the device clock at 1,000,005,000 ms gives
        // 1,000,000,000.
        return System.currentTimeMillis() - offsetMillis;
    }
}
