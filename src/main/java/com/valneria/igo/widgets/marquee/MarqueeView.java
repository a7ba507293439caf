/*
 * ViewFlipper that cycles through a list of items, each shown as one line of text, flipping every
 * 5 seconds with enter and exit animations chosen from XML attributes. setItems copies the list
 * and posts showItems, which puts the first item in a fresh TextView. When there is more than one
 * item, showItems applies the animations and starts flipping. After each in-animation ends, its
 * listener fills the next child slot with the next item, so views are reused rather than created
 * per item. Items may be CharSequence, MarqueeItem (which also sets the color) or any other object
 * shown as a string. Taps report the displayed position through OnItemClickListener2.
 */
package com.valneria.igo.widgets.marquee;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valneria.igo.R;
import com.valneria.igo.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 简易跑马灯控件
 */
public class MarqueeView<T> extends ViewFlipper {

    /**
     * Zero keeps the durations from the animation resources; any other value overrides both the in
     * and out durations.
     */
    private int animationDuration = 0;  // 进出动画时长
    /**
     * Held in SP because TextView.setTextSize(float) takes SP.
     */
    private int textSize = 14;  // 字体大小(单位:SP)
    private int textColor = Color.BLACK; // 字体颜色
    private int inAnimRes = R.anim.marquee_bottom_enter;    // 进入动画资源
    private int outAnimRes = R.anim.marquee_top_exit;    // 退出动画资源
    private int gravity = Gravity.START | Gravity.CENTER_VERTICAL;

    /**
     * Owned list: setItems clears and refills it rather than keeping the caller's list.
     */
    private List<T> items = new ArrayList<>();  // 通知数据集
    /**
     * True while an in-animation is running, so a second start that overlaps it gets cancelled.
     */
    private boolean animating = false;// 是否正在显示动画

    //item的点击事件
    private OnItemClickListener2 itemClickListener;

    /**
     * Receives the position of the displayed item in the list and the tapped text view.
     */
    public interface OnItemClickListener2 {
        void onItemClick(int position, TextView textView);
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        textColor = ta.getColor(R.styleable.MarqueeView_mvTextColor, textColor);
        // A dimension attribute arrives in pixels, so it is converted back to SP to match how
        // textSize is later applied.
        if (ta.hasValue(R.styleable.MarqueeView_mvTextSize)) {
            textSize = ta.getDimensionPixelSize(R.styleable.MarqueeView_mvTextSize, DensityUtils.sp2px(getContext(), textSize));
            textSize = DensityUtils.px2sp(getContext(), textSize);
        }

        // 0 is start, 1 is center and 2 is end, each centered vertically except center; any other
        // value keeps the field's start default.
        int gravityIndex = ta.getInt(R.styleable.MarqueeView_mvGravity, 0);
        switch (gravityIndex) {
            case 0:
                gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                break;
        }

        // 获取属性值，向上/向下滚动标记
        int direction = ta.hasValue(R.styleable.MarqueeView_mvDirection) ? ta.getInt(R.styleable.MarqueeView_mvDirection, 0) : 0;
        switch (direction) {
            case 0:
                inAnimRes = R.anim.marquee_bottom_enter;
                outAnimRes = R.anim.marquee_top_exit;
                break;
            default:
                inAnimRes = R.anim.marquee_top_enter;
                outAnimRes = R.anim.marquee_bottom_exit;
                break;
        }
        ta.recycle();

        // 不自动开始
        setAutoStart(false);
        // 切换间隔：5秒
        setFlipInterval(5000);
    }

    /**
     * 通过post延迟显示条目
     */
    private void postShowItems(final int inAnimId, final int outAnimId) {
        // Runs showItems later from the view's message queue instead of inside setItems.
        post(new Runnable() {
            @Override
            public void run() {
                showItems(inAnimId, outAnimId);
            }
        });
    }

    /**
     * Loads new animation objects on each call; a non-zero animationDuration replaces the resource
     * duration on both.
     */
    private void applyAnimations(int inAnimId, int outAnimId) {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), inAnimId);
        if (animationDuration != 0) {
            inAnim.setDuration(animationDuration);
        }
        setInAnimation(inAnim);
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), outAnimId);
        if (animationDuration != 0) {
            outAnim.setDuration(animationDuration);
        }
        setOutAnimation(outAnim);
    }

    private void showItems(int inAnimId, int outAnimId) {
        // Drops earlier children and any running animation, so a new list starts from a single
        // child.
        removeAllViews();
        clearAnimation();
        if (items == null || items.isEmpty()) {
            return;
        }

        // After removeAllViews there is no child at the slot obtainItemView looks up, so position
        // 0 always gets a newly created view.
        View view = obtainItemView(items.get(0), 0);
        addView(view);

        // A single item is shown without animations and without flipping.
        if (items.size() > 1) {
            applyAnimations(inAnimId, outAnimId);
            startFlipping();
        }

        // The in-animation exists only if animations were applied, either in this call or in an
        // earlier one.
        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    if (animating) {
                        animation.cancel();
                    }
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Nothing is prepared when no child is displayed or the list has been emptied.
                    if (getCurrentView() == null || items.isEmpty()) {
                        animating = false;
                        return;
                    }
                    // Wraps to the start after the last item; for example, with 3 items and
                    // position 2 displayed, the next position is 0.
                    int nextPosition = getPosition() + 1;
                    if (nextPosition >= items.size()) {
                        nextPosition = 0;
                    }
                    View oldView = obtainItemView(items.get(nextPosition), nextPosition);
                    // A reused child already has a parent, so only a newly created view is added.
                    // Children therefore grow to three and are then refilled in rotation.
                    if (oldView.getParent() == null) {
                        addView(oldView);
                    }
                    animating = false;
                }
            });
        }
    }

    private TextView obtainItemView(T data, int position) {
        // The slot to fill is the child after the displayed one, modulo 3; null means there is no
        // child yet, so a new view is created and styled.
        TextView textView = (TextView) getChildAt((getDisplayedChild() + 1) % 3);
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(gravity);
            textView.setTextSize(textSize);
            textView.setTextColor(textColor);
            textView.setIncludeFontPadding(true);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            textView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // Reports the position tagged on the currently displayed view.
                    itemClickListener.onItemClick(getPosition(), (TextView) v);
                }
            });
        }
        CharSequence item = null;
        if (data instanceof CharSequence) {
            item = (CharSequence) data;
        } else if (data instanceof MarqueeItem) {
            // A MarqueeItem sets the view's color along with its text.
            MarqueeItem notice = (MarqueeItem) data;
            item = notice.marqueeMessage();
            textView.setTextColor(notice.marqueeColor());
        } else {
            // Any other type, null included, is shown as text through string concatenation, so
            // null appears as the word null.
            item = "" + data;
        }
        textView.setText(item);
        // The tag stores the item index that getPosition reads back.
        textView.setTag(position);
        return textView;
    }

    /**
     * 获取当前公告的位置
     */
    public int getPosition() {
        // Unboxes the displayed view's Integer tag; with no child, getCurrentView returns null and
        // this throws.
        return (int) getCurrentView().getTag();
    }

    /**
     * 设置要显示的公告（数据适配）
     */
    public void setItems(List<T> items) {
        // Flipping stops before the list is replaced, so no flip runs against the old views.
        stopFlipping();
        this.items.clear();
        // A null or empty list clears the views immediately; otherwise the display is deferred
        // through postShowItems.
        if (items == null || items.isEmpty()) {
            removeAllViews();
            clearAnimation();
        } else {
            this.items.addAll(items);
            postShowItems(inAnimRes, outAnimRes);
        }
    }

}
