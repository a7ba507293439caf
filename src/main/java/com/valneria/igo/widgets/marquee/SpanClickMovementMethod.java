/*
 * Movement method that makes ClickableSpan ranges in a TextView respond to touch. It maps a touch
 * point to a character offset and calls the first span at that offset when the finger is lifted.
 * Touches that do not land on a span go to BaseMovementMethod.
 */
package com.valneria.igo.widgets.marquee;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanClickMovementMethod extends BaseMovementMethod {

    /**
     * One lazily created instance is shared by every caller of getInstance.
     */
    private static SpanClickMovementMethod instance;

    private SpanClickMovementMethod() {
    }

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new SpanClickMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point from view coordinates to layout coordinates by removing
            // padding and adding the current scroll.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Finds the spans that cover that single offset; the first one returned handles the
            // click.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            // Both DOWN and UP over a span are consumed here, so neither reaches the base method.
            if (links.length != 0) {
                // 只在抬起时回调点击事件
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                }
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

}
