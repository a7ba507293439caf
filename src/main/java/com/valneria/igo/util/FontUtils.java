package com.valneria.igo.util;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the fonts shipped in assets/fonts, one file per family name: fonts/&lt;family&gt;.ttf.
 */
public class FontUtils {

    // Each family is read from the assets once.
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static void applyFont(TextView textView, String fontFamily) {
        Typeface typeface = typefaces.get(fontFamily);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/" + fontFamily + ".ttf");
            typefaces.put(fontFamily, typeface);
        }
        textView.setTypeface(typeface);
    }
}
