/*
 * Supplies the text and color MarqueeView shows for one item.
 */
package com.valneria.igo.widgets.marquee;

/**
 * 用于MarqueeView显示的数据
 */
public interface MarqueeItem {

    CharSequence marqueeMessage();

    int marqueeColor();

}
