/*
 * Supplies a notice text and its color to a marquee through MarqueeItem, and also carries a link
 * and a roll value.
 */
package com.valneria.igo.bean;

import android.graphics.Color;

import com.valneria.igo.widgets.marquee.MarqueeItem;

public class HomeHeadlineBean implements MarqueeItem {
    /**
     * Defaults to opaque black in #AARRGGBB form, so an object whose color is never replaced still
     * parses.
     */
    private String color = "#FF000000";
    private String link;
    private String notice;
    private int roll;

    public HomeHeadlineBean() {
    }

    public String getLink() {
        return this.link;
    }

    public int getRoll() {
        return this.roll;
    }

    /**
     * Color.parseColor throws on a malformed string; catching Exception turns that and any other
     * failure into Color.BLACK, so a bad color value never breaks the marquee.
     */
    @Override
    public int marqueeColor() {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.BLACK;
        }

    }

    @Override
    public CharSequence marqueeMessage() {
        return notice;
    }
}
