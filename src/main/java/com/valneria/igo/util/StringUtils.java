/*
 * String formatting helpers for amounts, lists and two list-row widgets. The money formatters
 * round decimal strings through DecimalUtils; setAvatar and setLabel style views from text plus a
 * color string, caching a default color and a stroke width in static fields on first use.
 */
package com.valneria.igo.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;

/**
 * 字符串工具类
 */

public class StringUtils {

    /**
     * Groups digits by reversing the string, cutting it into threes, joining with commas and
     * reversing back: "1234567" becomes "7654321", then "765,432,1", then "1,234,567".
     */
    public static String formatThousands(String number) {
        //原始数字字符串
        String money = new StringBuilder(number).reverse().toString();
        //判断初始是为0
        if (money.equals("0")) {
            return money;
        }
        StringBuilder tempBuilder = new StringBuilder();
        for (int i = 0; i < money.length(); i++) {
            int start = i * 3;
            int toIndex = start + 3;
            if (toIndex > money.length()) {
                tempBuilder.append(money.substring(start, money.length()));
                break;
            }
            tempBuilder.append(money.substring(start, toIndex)).append(",");
        }
        // A length divisible by three leaves a trailing comma, as in "654,321," from "123456".
        if (tempBuilder.toString().endsWith(",")) {
            tempBuilder = new StringBuilder(tempBuilder.substring(0, tempBuilder.length() - 1));
        }
        //再次字符串反转
        String splicedMoney = new StringBuilder(tempBuilder.toString()).reverse().toString();
        // With a fraction the dot is grouped too; for two decimals the last comma sits just before
        // the dot and is dropped: "1234.56" yields "1,234,.56", then "1,234.56".
        if (!number.contains(".")) {
            return splicedMoney;
        }
        //截取显示
        return splicedMoney.substring(0, splicedMoney.lastIndexOf(",")) + splicedMoney.substring(splicedMoney.lastIndexOf(",") + 1, splicedMoney.length());
    }

    /**
     * Splits on semicolons and prefixes each item with a middle dot, one per line; split drops
     * trailing empty items, so "a;b;" gives two lines, and null or empty text gives an empty
     * builder.
     */
    public static StringBuilder bulletList(String text){
        String separator = "\u00b7 ";
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(text)){
            String[] lines = text.split(";");
            for (int i = 0; i < lines.length; i++) {
                builder.append(separator).append(lines[i]);
                if (i != lines.length - 1){
                    builder.append("\n");
                }
            }
        }
        return builder;
    }


    /**
     * Get a double to a string
     */
    public static String formatMoney(double value) {
        // String.valueOf keeps the double's shortest decimal form, so 12.345 becomes "12.345" and
        // rounds half up to "12.35".
        return formatMoneyString(String.valueOf(value));
    }

    public static String formatPrice(double value) {
        return formatMoney(value);
    }

    public static String formatMoneyString(String value) {
        // Null or empty becomes "0.00"; any other non-number throws from BigDecimal.
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        return DecimalUtils.roundToScale(value,2);
    }

    public static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }

        for (int i = 0; i < strLen; i++) {
            if ((!Character.isWhitespace(str.charAt(i)))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 设置字体加粗
     */
    public static void setBold(TextView textView, boolean isBold) {
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(isBold);
    }

    private static int defaultTextColor;
    public static void setAvatar(BaseViewHolder baseViewHolder,String text, String color) {
        if (TextUtils.isEmpty(text)) {
            baseViewHolder.setGone(R.id.layout_avatar, true);
        } else {
            // The default color is parsed once and kept in a static field; 0 means not parsed yet.
            if (defaultTextColor == 0)
                defaultTextColor = Color.parseColor("#D8434B");
            int textColor = defaultTextColor;
            // An invalid color string is ignored and the default kept.
            try {
                if (!TextUtils.isEmpty(color))
                    textColor = Color.parseColor(color);
            } catch (Exception e) {
            }
            LinearLayout layoutAvatar =baseViewHolder.getView(R.id.layout_avatar);
            DrawableUtils.tintDrawable(layoutAvatar.getBackground(),textColor);
            // Shows at most two characters: the first always, the second only when present, hiding
            // its view otherwise.
            baseViewHolder.setText(R.id.text_avatar,text.substring(0, 1));
            if (text.length() == 1)
                baseViewHolder.setGone(R.id.text_avatar_two,true);
            else {
                baseViewHolder.setText(R.id.text_avatar_two,text.substring(1, 2));
                baseViewHolder.setGone(R.id.text_avatar_two,false);
            }
            baseViewHolder.setGone(R.id.layout_avatar, false);
        }
    }

    private static int strokeWidth;
    public static void setLabel(TextView textView,String text,boolean isFrist){
        if (strokeWidth == 0)
            strokeWidth = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.DP_05);
        try {
            if (!TextUtils.isEmpty(text)) {
                String[] tags = text.split(";");
                // Expects exactly "label;color", e.g. "New;#FF6600"; any other shape, a bad color
                // or a background that is not a GradientDrawable ends in the hide branch.
                if (tags.length == 2) {
                    int strokeColor = Color.parseColor(tags[1]);
                    textView.setText(tags[0]);
                    textView.setTextColor(strokeColor);
                    GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground().mutate();
                    gradientDrawable.setStroke(strokeWidth, strokeColor);
                    textView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        } catch (Exception e) {
        }
        // When isFrist is true the label collapses with GONE, otherwise INVISIBLE keeps its space.
        textView.setVisibility(isFrist ?View.GONE:View.INVISIBLE);
    }
}
