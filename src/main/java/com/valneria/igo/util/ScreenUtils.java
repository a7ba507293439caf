/*
 * Reads the full physical display size in pixels from the default display of the application's
 * WindowManager. getRealSize includes the system bars, so the values can be larger than the app
 * window. Each call queries the display again.
 */
package com.valneria.igo.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * 获取屏幕高度（px）
     *
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * 获取屏幕宽度（px）
     *
     */
    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.x;
    }
}
