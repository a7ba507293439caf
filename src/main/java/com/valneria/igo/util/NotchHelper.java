/*
 * Finds the top cutout height in pixels, falling back to the status bar height, and delivers it
 * through NotchHeightCallback. On Android P and later the read is posted to the decor view, so the
 * callback runs later on the UI thread. On older systems it tries a system dimen, then a Huawei
 * utility loaded by reflection, then the status bar height, and calls back at once with the first
 * positive result.
 */
package com.valneria.igo.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * 兼容刘海屏
 */
public class NotchHelper {

    public static void getNotchHeight(final Activity activity, final NotchHeightCallback callback) {
        final Window window = activity.getWindow();
        final Resources resources = activity.getResources();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
            final View decorView = window.getDecorView();
            // Root window insets are available only once the view is attached, so the read is
            // deferred with post and this method returns before the callback fires.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    final DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                    int top = 0;
                    // With no cutout, the status bar height is used so callers still get a top
                    // offset.
                    if (displayCutout == null) {
                        // 适配状态栏
                        top = StatusBarUtils.getStatusBarHeight();
                    } else {
                        top = displayCutout.getSafeInsetTop();
                    }
                    callback.onNotchHeight(top);
                }
            });
            return;
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            // An identifier of 0 means the dimen does not exist; a missing or zero height falls
            // through to the Huawei check.
            int identifier = resources.getIdentifier("notch_height","dimen","android");
            int notchHeight = 0;
            if (identifier > 0) {
                notchHeight = resources.getDimensionPixelSize(identifier);
            }
            if (notchHeight > 0) {
                callback.onNotchHeight(notchHeight);
                return;
            }
        }

        if (hasHuaweiNotch(activity)) {
            int huaweiNotchHeight = getHuaweiNotchHeight(activity);
            if (huaweiNotchHeight > 0) {
                callback.onNotchHeight(huaweiNotchHeight);
                return;
            }
        }
        // 适配状态栏
        int statusBarHeight = 0;
        // Below Android M the fallback height is 0.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight();
        }
        callback.onNotchHeight(statusBarHeight);
    }

    private static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // Any reflection failure, such as the class being absent, is swallowed and yields
            // false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean)get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    private static int getHuaweiNotchHeight(Context context) {
        int height = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] ret = (int[])get.invoke(HwNotchSizeUtil);
            if (ret!=null) {
                // Index 1 of the returned array is used as the height; a null array or any
                // exception leaves 0.
                height = ret[1];
            }
        } catch (Exception e) {
        }
        return height;
    }

    public interface NotchHeightCallback{
        void onNotchHeight(int notchHeight);
    }

}
