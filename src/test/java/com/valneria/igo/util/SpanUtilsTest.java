/*
 * Builds "服务协议 | 隐私政策" from three segments and checks that each style call reaches only the
 * segment appended just before it: the first 4 characters blue and underlined, " | " unstyled, and
 * the last 4 red.
 */
package com.valneria.igo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpanUtilsTest {

    @Test
    public void stylesApplyToTheSegmentJustAppendedOnly() {
        SpanUtils.Builder builder = SpanUtils.from("服务协议");
        builder.setForegroundColor(Color.BLUE);
        builder.setUnderline();
        // No style follows this segment, so characters 4 to 7 stay plain.
        builder.append(" | ");
        builder.append("隐私政策");
        builder.setForegroundColor(Color.RED);
        SpannableStringBuilder text = builder.create();

        assertEquals("服务协议 | 隐私政策", text.toString());
        ForegroundColorSpan[] colors = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, colors.length);
        // The first segment covers 0 to 4 in blue; " | " ends at 7, so the last segment covers 7
        // to 11 in red.
        assertArrayEquals(new int[]{0, 4, Color.BLUE}, new int[]{text.getSpanStart(colors[0]), text.getSpanEnd(colors[0]), colors[0].getForegroundColor()});
        assertArrayEquals(new int[]{7, 11, Color.RED}, new int[]{text.getSpanStart(colors[1]), text.getSpanEnd(colors[1]), colors[1].getForegroundColor()});
        UnderlineSpan[] underlines = text.getSpans(0, text.length(), UnderlineSpan.class);
        assertEquals(1, underlines.length);
        // A single underline ending at 4 shows that setUnderline did not spread to the segments
        // after it.
        assertEquals(4, text.getSpanEnd(underlines[0]));
    }
}
