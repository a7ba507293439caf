/*
 * Draws adapter texts as rows around a centre band, with the whole scroll state held in one float
 * offset measured in pixels. A drag moves offset directly. On release, a fling target is snapped
 * to a whole row and settleAt animates there. When that animation ends uncancelled, the offset is
 * reduced to one turn and the listener receives the centred index. setAdapter and setCurrentItem
 * jump without animation and without calling the listener. In cyclic mode, the default, row
 * indices wrap modulo the item count; otherwise offset is clamped to the list.
 */
package com.valneria.igo.widgets.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 滚轮选择器：上下拖动或快速滑动，松手后停在最近的一项，并把该项的下标报给监听器。
 * 中间一项是选中项。非循环时滚动范围限制在第一项到最后一项之间。
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Rows used for the measured height. onDraw paints three more, so partly visible rows at both
     * edges are covered.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Set to 2.5 times the text size. At 2 px per sp, 16sp is 32 px, which gives 80 px rows. Every
     * offset snap is a multiple of this.
     */
    private final int itemHeight;
    private final int selectedColor = Color.parseColor("#333333");
    private final int normalColor = Color.parseColor("#AAAAAA");

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    /** Scroll position in pixels: item i is centred at i * itemHeight. */
    private float offset;
    /**
     * Y of the previous touch event. Each move applies only the difference since then.
     */
    private float lastY;
    private VelocityTracker velocityTracker;
    /**
     * The running settle animation, or null. stopAnimation cancels it.
     */
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        itemHeight = (int) (textSize * 2.5f);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Cancelled first, so a running settle can neither overwrite the new offset nor report an
        // index from the old list.
        stopAnimation();
        int count = getCount();
        // Keeps the current index inside the new list.
        int index = count == 0 ? 0 : Math.min(getCurrentItem(), count - 1);
        // getCurrentItem already counts with the new adapter, so the old position wraps by the new
        // count. At item 7 with a new count of 5, the wheel moves to item 2. An empty list puts it
        // at 0.
        offset = index * itemHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        stopAnimation();
        int count = getCount();
        // Index -3 gives 0, and 9 with 5 items gives 4. No listener call is made.
        offset = (count == 0 ? 0 : Math.max(0, Math.min(index, count - 1))) * itemHeight;
        invalidate();
    }

    /**
     * The index of the item in the middle, always inside the adapter's range.
     */
    public int getCurrentItem() {
        int count = getCount();
        if (count == 0) {
            return 0;
        }
        int index = Math.round(offset / itemHeight);
        // Math.round takes the nearest row, so 2.6 rows gives 3. The extra "+ count" keeps
        // negatives positive: row -1 with 5 items gives 4.
        return ((index % count) + count) % count;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows plus padding (400 px for 80 px rows), which resolveSize then fits to the
        // parent's exact or at-most limit.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float lineTop = centerY - itemHeight / 2f;
        float lineBottom = centerY + itemHeight / 2f;
        // The two lines bound the centre row. They are drawn even with no items.
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // At an offset of 2.4 rows, floor is 2, so rows -1 to 6 are painted: eight rows, enough
        // for the five visible ones around 2.4.
        int first = (int) Math.floor(offset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = first + VISIBLE_ITEMS + 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this shift centres the glyphs vertically on
        // y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (cyclic) {
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                // A non-cyclic wheel leaves blank space above the first item and below the last.
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY) / itemHeight;
            textPaint.setColor(distance < 0.5f ? selectedColor : normalColor);
            // setAlpha must follow setColor, because setColor replaces the alpha with the colour's
            // own. The centre row gets 255, one row away about 178, two rows away 102, and beyond
            // about 2.7 rows it stays at 51.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance * 0.3f)));
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            // With no items the view declines touches, so they reach other views.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes Y smaller and offset larger, which brings later items
                // to the centre.
                offset = clamp(offset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second. The tracker is recycled here and obtained
                // again on the next gesture.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling carries on for about a quarter of a second's travel, then settles on
                // the nearest item.
                float target = clamp(offset - velocity * 0.25f);
                // An upward fling of -2000 px/s adds 500 px. From offset 0 with 80 px rows that is
                // 6.25 rows, which rounds to 6, or 480 px. Clamping before rounding keeps a
                // non-cyclic target on the list.
                settleAt(Math.round(target / itemHeight) * itemHeight);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float clamp(float value) {
        if (cyclic) {
            return value;
        }
        // With 5 items of 80 px, the range is 0 to 320.
        return Math.max(0, Math.min(value, (getCount() - 1) * itemHeight));
    }

    private void settleAt(float target) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(offset, target);
        // 150 ms plus 1 ms per pixel, capped at 600 ms. A 40 px move takes 190 ms, and a 480 px
        // move 600 ms.
        animator.setDuration(Math.min(600, 150 + (long) Math.abs(target - offset)));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel also calls onAnimationEnd. This flag stops a settle cut short
            // by a new touch, setAdapter or setCurrentItem from resetting offset or reporting an
            // index.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                int count = getCount();
                // A cyclic wheel is brought back into one turn so the offset does not grow.
                if (count > 0) {
                    // A cyclic offset of 12 rows with 5 items becomes 2 rows.
                    offset = getCurrentItem() * itemHeight;
                }
                invalidate();
                if (listener != null) {
                    // Listener call made on a touch release, once the wheel has come to rest on an
                    // item.
                    listener.onItemSelected(getCurrentItem());
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // cancel runs the listener with its cancelled flag set. Clearing the field lets the
            // next settle start a new animator.
            animator = null;
        }
    }
}
