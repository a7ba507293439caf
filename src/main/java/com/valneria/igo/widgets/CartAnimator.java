/*
 * Adds a temporary ImageView to the Activity's decor view, at the source view's size and place. A
 * ValueAnimator then drives the flyer's translation, scale and alpha each frame. When the
 * animation ends, the flyer is removed and the cart view is bumped. The three public names all run
 * animate().
 */
package com.valneria.igo.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 加入购物车动画：商品图片的一份拷贝沿抛物线从 src 飞到购物车，同时缩小到 scale，落下后消失，
 * 购物车图标跳动一下。
 */
public class CartAnimator {

    private static final long DURATION = 600L;

    public static void flyToCart(View src, View cartTarget, Context context, float scale) {
        animate(src, cartTarget, context, scale);
    }

    public static void animateToCart(View src, View cartTarget, Context context, float scale) {
        animate(src, cartTarget, context, scale);
    }

    public static void animate(View src, View cartTarget, Context context, float scale) {
        Activity activity = findActivity(context);
        // Nothing happens when either view is null, no Activity wraps the context, or the source
        // has not been laid out (width 0).
        if (src == null || cartTarget == null || activity == null || src.getWidth() == 0) {
            return;
        }
        // All positions below are taken relative to this root by subtracting its window location.
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int[] rootLoc = new int[2];
        int[] srcLoc = new int[2];
        int[] dstLoc = new int[2];
        root.getLocationInWindow(rootLoc);
        src.getLocationInWindow(srcLoc);
        cartTarget.getLocationInWindow(dstLoc);

        final ImageView flyer = new ImageView(activity);
        Drawable drawable = src instanceof ImageView ? ((ImageView) src).getDrawable() : null;
        if (drawable != null && drawable.getConstantState() != null) {
            // A separate mutated copy of the drawable, so the flyer shares no drawable state with
            // the source image.
            flyer.setImageDrawable(drawable.getConstantState().newDrawable().mutate());
        } else {
            flyer.setBackgroundColor(0xFFFF6B06);
        }
        flyer.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(flyer, new FrameLayout.LayoutParams(src.getWidth(), src.getHeight()));

        final float startX = srcLoc[0] - rootLoc[0];
        final float startY = srcLoc[1] - rootLoc[1];
        // Centres the flyer on the cart. For example, a cart at x 900 with width 60 and a 200 px
        // wide source gives 900 + (60 - 200) / 2 = 830.
        final float endX = dstLoc[0] - rootLoc[0] + (cartTarget.getWidth() - src.getWidth()) / 2f;
        final float endY = dstLoc[1] - rootLoc[1] + (cartTarget.getHeight() - src.getHeight()) / 2f;
        // Quadratic Bezier whose control point sits above the start, so the item arcs up first.
        final float ctrlX = (startX + endX) / 2f;
        final float ctrlY = Math.min(startY, endY) - src.getHeight();
        flyer.setTranslationX(startX);
        flyer.setTranslationY(startY);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            // t runs from 0 to 1 and speeds up over time; with u = 1 - t, the weights u², 2ut and
            // t² blend start, control and end.
            float t = (float) animation.getAnimatedValue();
            float u = 1 - t;
            flyer.setTranslationX(u * u * startX + 2 * u * t * ctrlX + t * t * endX);
            flyer.setTranslationY(u * u * startY + 2 * u * t * ctrlY + t * t * endY);
            // Scale falls linearly from 1 to the given scale: with scale 0.3, t = 0.5 gives 1 -
            // 0.7 × 0.5 = 0.65. Alpha ends at 0.5, not 0.
            float s = 1 - (1 - scale) * t;
            flyer.setScaleX(s);
            flyer.setScaleY(s);
            flyer.setAlpha(1 - t * 0.5f);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(flyer);
                // The cart grows to 1.2 over 100 ms, and its end action brings it back to 1 over
                // another 100 ms.
                cartTarget.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100)
                        .withEndAction(() -> cartTarget.animate().scaleX(1f).scaleY(1f).setDuration(100).start())
                        .start();
            }
        });
        animator.start();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
