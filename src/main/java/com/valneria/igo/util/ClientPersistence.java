package com.valneria.igo.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id of this installation: made once, kept in its own preferences file, and sent as device,
 * machine and client id.
 */
public final class ClientPersistence {

    private static final String PREFS = "client_persistence";
    private static final String KEY_CLIENT_ID = "client_id";

    public static synchronized String getClientId() {
        SharedPreferences prefs = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    public static String getDeviceId() {
        return getClientId();
    }

    public static String getMachineId() {
        return getClientId();
    }
}
