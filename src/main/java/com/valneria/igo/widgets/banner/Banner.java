/*
 * Shows a horizontally paging, optionally self-advancing carousel on a ViewPager2 with a pluggable
 * page indicator. setData pads the item list with a copy of each end item; the page callback maps
 * padded positions back to real indices and, once scrolling settles on a copy, jumps to its real
 * twin, so paging appears endless. Auto-advance runs through a posted LoopTask that is cancelled
 * on touch down and detach and rescheduled on touch release and attach. setAdapter or
 * setAdapterWithIndicator must run before setData, which uses the list and adapter they set.
 */
package com.valneria.igo.widgets.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Banner<T> extends RelativeLayout {

    private ViewPager2 viewPager;
    /**
     * currentIndex is the real, unpadded index of the shown item and -1 when there is no data;
     * itemCount is the real count, not the padded list size.
     */
    private int currentIndex,itemCount = 0;
    /**
     * Both in milliseconds: period is the wait between advances, duration the length of each
     * animated scroll.
     */
    private int period = 6000, duration = 500;
    /**
     * When true, setData starts auto-play by itself.
     */
    private boolean autoLoop = true;
    /**
     * Set by startAutoPlay and cleared by stopAutoPlay; nothing is posted while it is false.
     */
    private boolean running = false;

    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Padded copy of the data given to the adapter: real items A, B, C are held as C, A, B, C, A.
     */
    private List<T> items;
    private Indicator indicator;
    private FrameLayout indicatorContainer;

    private ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Once idle on a padding copy, jump to the real page it mirrors
            if (state == 0 && itemCount > 1) {
                int i = viewPager.getCurrentItem();
                if (i == 0 || i == items.size() - 1) {
                    // With five padded entries, settling on 0 jumps without animation to 3, the
                    // real last item, and settling on 4 jumps to 1, the real first item.
                    scrollToPage(i == 0 ? items.size() - 2 : 1, false);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Padding copies also fire this callback; because the mapped index is compared with
            // currentIndex, the snap to a real twin does not update the indicator a second time.
            position = toRealPosition(position);
            if (itemCount > 1 && currentIndex != position) {
                currentIndex = position;
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_bannner, this);
        setClickable(true);
        viewPager = findViewById(R.id.note_pic);
        indicatorContainer = findViewById(R.id.banner_indicator);
    }

    /**
     * Ends any fake drag still running so scrolls do not stack. Without animation it jumps; with
     * duration 0 it uses the pager's own smooth scroll; otherwise it animates a fake drag over the
     * pixel distance.
     */
    private void scrollToPage(final int position, boolean needAnim) {
        if (viewPager.isFakeDragging()) {
            viewPager.endFakeDrag();
        }
        if (!needAnim) {
            viewPager.setCurrentItem(position, false);
        } else if (duration == 0) {
            viewPager.setCurrentItem(position);
        } else {
            // Example: moving from page 2 to 3 on a 1080 px wide pager animates from 0 to 1080.
            int finalDx = (position - viewPager.getCurrentItem()) * viewPager.getWidth();
            ValueAnimator animator = ValueAnimator.ofInt(0, finalDx);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                int lastValue = 0;
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currValue = (int) animation.getAnimatedValue();
                    int currDx = currValue - lastValue;
                    if (viewPager.isFakeDragging()) {
                        // Only the change since the previous frame is applied, negated because
                        // dragging toward the left advances the pager.
                        viewPager.fakeDragBy(-currDx);
                    }
                    lastValue = currValue;
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (!viewPager.isFakeDragging()) {
                        viewPager.beginFakeDrag();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (viewPager.isFakeDragging()) {
                        viewPager.endFakeDrag();
                    }
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(duration);
            animator.start();
        }
    }

    /**
     * Holds the banner through a WeakReference, so the queued task alone does not keep it
     * reachable; each run advances one page and reposts after period plus duration, so the wait is
     * counted from the end of the scroll animation.
     */
    static class LoopTask implements Runnable {
        private final WeakReference<Banner> bannerRef;

        LoopTask(Banner banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            Banner banner = bannerRef.get();
            if (banner != null && banner.itemCount > 1 && banner.running) {
                banner.scrollToPage(banner.viewPager.getCurrentItem() + 1, true);
                banner.postDelayed(banner.loopTask, banner.period + banner.duration);
            }
        }
    }

    private LoopTask loopTask;

    private void scheduleNextLoop() {
        // Removing first keeps at most one pending post, so repeated attach, release or
        // startAutoPlay calls do not speed the loop up.
        cancelLoop();
        if (loopTask == null) {
            loopTask = new LoopTask(this);
        }
        if (itemCount > 1 && running) {
            postDelayed(loopTask, period);
        }
    }

    private void cancelLoop() {
        removeCallbacks(loopTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto-play pauses while a finger is down and restarts a full period after release or
        // cancel; the event is still passed on so the pager can be swiped.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelLoop();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                scheduleNextLoop();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Maps a padded position to a real index: with A, B, C padded to five entries, 0 maps to 2, 1
     * to 0, 3 to 2 and 4 to 0. With one item or none there is no padding and the position is
     * returned unchanged.
     */
    public int toRealPosition(int position) {
        if (itemCount <= 1) return position;
        position = position - 1;
        if (position == -1) position = items.size() - 3;
        if (position == items.size() - 2) position = 0;
        return position;
    }

    public void setAdapter(BaseQuickAdapter<T, BaseViewHolder> adapter) {
        setAdapterWithIndicator(adapter, new DotIndicator(), true);
    }

    public void setAdapterWithIndicator(BaseQuickAdapter<T, BaseViewHolder> adapter, Indicator indicator, boolean autoLoop) {
        // A fresh empty list that setData later fills; setData needs this to have run first.
        this.items = new ArrayList<>();
        this.adapter = adapter;
        this.indicator = indicator;
        this.autoLoop = autoLoop;
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(pageChangeListener);
    }

    /**
     * Stops the loop and releases the callback, adapter, data and indicator.
     */
    public void destroy() {
        removeCallbacks(loopTask);
        loopTask = null;
        viewPager.unregisterOnPageChangeCallback(pageChangeListener);
        pageChangeListener = null;
        adapter = null;
        items = null;
        indicator = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNextLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelLoop();
    }

    public void startAutoPlay() {
        this.running = true;
        scheduleNextLoop();
    }

    public void stopAutoPlay() {
        this.running = false;
        cancelLoop();
    }

    public void setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setData(List<T> models) {
        // Stops auto-play first so no loop post runs while the list is rebuilt.
        stopAutoPlay();
        currentIndex = -1;
        items.clear();
        itemCount = (models == null) ? 0 : models.size();

        if (itemCount > 0) {
            currentIndex = 0;
            items.addAll(models);
        }

        // The indicator is built from the real count, not the padded size.
        if(indicator != null)indicator.setupIndicator(indicatorContainer,itemCount);

        // Pad both ends with copies of the opposite end so the pager can loop
        if (itemCount > 1) {
            // For A, B, C the last item C goes to the front, giving C, A, B, C, then items.get(1),
            // the first real item A, is appended.
            items.add(0, items.get(items.size() - 1));
            items.add(items.get(1));
        }

        adapter.setList(items);

        if (itemCount > 1) {
            // Starts on position 1, the first real item, so the first swipe back lands on the copy
            // of the last item.
            scrollToPage(1, false);
        }

        if (autoLoop) {
            startAutoPlay();
        }
    }
}
