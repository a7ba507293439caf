// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. A map is a
// renderer: the stand-in keeps what the app hands it and draws nothing but a plain background.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the application context that BitmapDescriptorFactory reads resources from, and the
 * coordinate type in use.
 */
public class SDKInitializer {

    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        SDKInitializer.coordType = coordType;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("SDKInitializer.initialize has not been called");
        }
        return context;
    }
}
