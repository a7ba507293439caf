/*
 * Counts a number up from zero to its target in one second, easing out, and shows each frame with
 * the target's decimal places. A new setContent cancels the running count, and detaching from the
 * window jumps it to its end.
 */
package com.valneria.igo.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字滚动显示：setContent 给的金额从 0 跑到目标值，小数位数与给定文本相同。
 * 不是数字的文本直接显示。
 */
public class NumberRunningTextView extends AppCompatTextView {

    private static final long DURATION = 1000L;
    private ValueAnimator animator;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal target;
        try {
            // Anything BigDecimal cannot parse lands in the catch below and is shown as given.
            target = new BigDecimal(content.trim());
        } catch (RuntimeException e) {
            setText(content);
            return;
        }
        // A negative scale, as in "1E+3" (scale -3), is raised to 0 so the text reads "1000";
        // "12.50" keeps two places.
        final int scale = Math.max(target.scale(), 0);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // The last frame shows the target itself, so rounding down cannot leave it short;
            // halfway, 12.50 × 0.5 shows 6.25.
            BigDecimal value = fraction >= 1f ? target
                    : target.multiply(BigDecimal.valueOf(fraction)).setScale(scale, RoundingMode.DOWN);
            setText(value.setScale(scale, RoundingMode.DOWN).toPlainString());
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // end() rather than cancel(), so the view is left showing the final value.
            animator.end();
        }
        super.onDetachedFromWindow();
    }
}
