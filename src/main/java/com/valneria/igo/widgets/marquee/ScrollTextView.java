/*
 * Single-line text view that scrolls its text horizontally at a constant speed using a linear
 * Scroller, either once or repeatedly. startMarquee sets running after a 500 ms delay and starts a
 * pass. computeScroll, called while the view draws, starts a new pass from off the right edge or
 * stops when a pass finishes. Attaching to a window starts scrolling and detaching stops it.
 * stopMarquee either resets the offset to zero or freezes it where it is.
 */
package com.valneria.igo.widgets.marquee;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

import com.valneria.igo.util.DelayUtils;
import com.valneria.igo.util.DensityUtils;

/**
 * 滚动文字组件
 */
public class ScrollTextView extends AppCompatTextView {

    private Scroller scroller;  // 帮助滚动的对象
    /**
     * A pass lasts its distance in dp times this value; for example, 200 dp at 12 takes 2400 ms.
     */
    private int speed = 12;     // 滚动速度：每dp耗时的毫秒数
    private boolean running = false;
    private boolean forever = true; // 标记是否一次性滚动（从右往左）后结束，或持续滚动（从右往左）

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine(true);
        setEllipsize(null);// 取消走马灯效果
        setHorizontallyScrolling(true);
        // Linear interpolation keeps the speed constant over the whole pass.
        scroller = new Scroller(context, new LinearInterpolator());

        setScroller(scroller);
    }

    /**
     * 滚动文本
     */
    private void scrollText(boolean restart) {
        // Empty text stops scrolling instead of starting a pass.
        if (TextUtils.isEmpty(this.getText().toString())) {
            stopMarquee(true);
            return;
        }
        int startX;
        // A restart begins one view width to the right, so the text enters from the right edge;
        // otherwise the pass continues from the current offset, which is 0 on the first start.
        if (restart) {
            startX = -getWidth();
        } else {
            startX = scroller.getCurrX();
        }
        // Scrolls until the text has fully left on the left side; for example, with a 300 px view
        // and 500 px of text, a restart gives startX -300 and dx 800.
        int dx = getTextWidth() - startX;
        // Math.abs keeps the duration non-negative if the current offset is already past the
        // text's end.
        int duration = (int) Math.abs(DensityUtils.px2dp(getContext(), dx) * speed);
        scroller.startScroll(startX, 0, dx, 0, duration);
        invalidate();
    }

    private int getTextWidth() {
        TextPaint paint = getPaint();
        Rect bounds = new Rect();
        String text = this.getText().toString();
        // Measures the drawn text bounds with the view's own paint, in pixels.
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // A finished scroller while running starts another pass from the right in forever mode, or
        // stops scrolling otherwise.
        if (scroller.isFinished() && running) {
            if (forever) {
                scrollText(true);
            } else {
                stopMarquee(true);
            }
        }
    }

    /**
     * 开始滚动
     */
    public void startMarquee() {
        DelayUtils.postDelayed(() -> {
            // Several calls within the delay each get posted, but only the first sets running and
            // starts a pass.
            if (running) {
                return;
            }
            running = true;
            scrollText(false);
        }, 500L);
    }

    /**
     * 停止滚动
     */
    public void stopMarquee(boolean immediately) {
        // Calls made while not running have no effect, so stopping twice is harmless.
        if (!running) {
            return;
        }
        running = false;
        if (immediately) {
            // A zero-length scroll with zero duration moves the offset back to 0.
            scroller.startScroll(0, 0, 0, 0, 0);
        } else {
            // Stops the scroller where it is, leaving the text at its current offset.
            scroller.forceFinished(true);
        }
    }

    public void startScroll() {
        startMarquee();
    }

    public void stopScroll(boolean immediately) {
        stopMarquee(immediately);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startMarquee();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopMarquee(false);
    }

    /**
     * 设置是否持续滚动
     *
     * @param forever true为持续滚动，false为一次滚动完后结束
     */
    public void setForever(boolean forever) {
        this.forever = forever;
    }

    /**
     * 设置滚动速度
     *
     * @param speed 滚动速度：每dp耗时的毫秒数
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
