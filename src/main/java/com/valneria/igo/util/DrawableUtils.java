/*
 * Tints drawables through DrawableCompat, falling back to the untinted input when tinting throws.
 */
package com.valneria.igo.util;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import com.umeng.umcrash.UMCrash;

public class DrawableUtils {

    public static Drawable tintDrawable(Drawable drawable, int color) {
        try {
            // mutate gives the wrapper its own state so the tint does not reach other drawables
            // sharing that resource; failures go to UMCrash.
            final Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTint(wrappedDrawable, color);
            return wrappedDrawable;
        } catch (Exception e) {
            UMCrash.generateCustomLog(e,"CustomException");
        }
        return drawable;
    }

    public static Drawable tint(Drawable drawable, int color) {
        return tintDrawable(drawable, color);
    }
}
