/*
 * Clickable text span that opens its URL in WebActivity when tapped. It draws its text with or
 * without an underline.
 */
package com.valneria.igo.widgets.marquee;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valneria.igo.bis.recycle.activity.WebActivity;

public class UrlClickableSpan extends ClickableSpan {
    private Context context;
    private String url;
    private boolean underlined; // 是否显示下划线

    /**
     * Defaults to no underline.
     */
    public UrlClickableSpan(Context context, String url) {
        this.context = context;
        this.url = url;
        this.underlined = false;
    }

    public UrlClickableSpan(Context context, String url, boolean underlined) {
        this.context = context;
        this.url = url;
        this.underlined = underlined;
    }

    @Override
    public void onClick(View widget) {
        WebActivity.start(context, url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(underlined);
        if (underlined) {
            ds.setColor(ds.linkColor);
        }
    }
}
