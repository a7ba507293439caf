/*
 * Single-line text view whose text scrolls as a marquee that repeats without limit. The view
 * always reports itself focused, and setSpeed selects the view and, through reflection, triples
 * the scroll speed held by the platform marquee.
 */
package com.valneria.igo.widgets.marquee;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Field;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 设置单行
        setSingleLine();
        // 走马灯效果
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // 走马灯效果最大重复数，-1表示无限循环
        setMarqueeRepeatLimit(-1);
    }

    /**
     * Reporting focus unconditionally lets the marquee run even when the view does not hold input
     * focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Selects the view, reads the private mMarquee object from the class two levels above this
     * one's class (TextView for a direct instance), and multiplies its speed field by three. Any
     * reflection failure is only printed.
     */
    public void setSpeed() {
        try {
            setSelected(true);
            final Field f_mMarquee = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mMarquee");
            f_mMarquee.setAccessible(true);
            final Object o_mMarquee = f_mMarquee.get(this);
            Field f_mScroller;
            // Tries the per-millisecond speed field first and falls back to the per-second field
            // when the first lookup throws.
            try {
                f_mScroller = o_mMarquee.getClass().getDeclaredField("mPixelsPerMs");
            } catch (Exception exception) {
                f_mScroller = o_mMarquee.getClass().getDeclaredField("mPixelsPerSecond");
            }
            f_mScroller.setAccessible(true);
            final float floatValue = f_mScroller.getFloat(o_mMarquee);
            // For example, a stored speed of 2 becomes 6.
            f_mScroller.setFloat(o_mMarquee, floatValue * 3F);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
