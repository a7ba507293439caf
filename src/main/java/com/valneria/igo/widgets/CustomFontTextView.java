/*
 * Text view that sets its typeface in the constructor from a family name read from a string
 * resource, through FontUtils, which caches each family.
 */
package com.valneria.igo.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valneria.igo.R;
import com.valneria.igo.util.FontUtils;

/**
 * TextView in the app's number font (R.string.oswald_font_family).
 */
public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so this font replaces any typeface set by XML attributes.
        FontUtils.applyFont(this, context.getString(R.string.oswald_font_family));
    }
}
