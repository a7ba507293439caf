/*
 * Draws a row of dots, one per real item, and marks the selected one by making it twice as wide.
 * setupIndicator rebuilds the row inside the given container and must have run with more than one
 * item before onPageSelected, which only resizes the existing dots.
 */
package com.valneria.igo.widgets.banner;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valneria.igo.R;
import com.valneria.igo.util.AppContext;
import com.valneria.igo.util.DensityUtils;

public class DotIndicator implements Indicator {

    /**
     * Dot height, base width and bottom margin: 6 dp in pixels, for example 18 px at a density of
     * 3.
     */
    private int dotSpacing = DensityUtils.dp2px(AppContext.getContext(), 6.0F);
    private LinearLayout indicatorLayout;

    @Override
    public void onPageSelected(int position) {
        for (int i = 0;i < indicatorLayout.getChildCount();i ++){
            View v = indicatorLayout.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            // The selected dot becomes 2 × dotSpacing wide and the others 1 ×; heights stay
            // unchanged.
            int w = (i == position ? 2 : 1) * dotSpacing;
            layoutParams.width = w;
            v.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setupIndicator(FrameLayout container, int itemCount) {
        container.removeAllViews();
        // With zero or one item the container is left empty and no new row is made.
        if(itemCount <= 1) return;
        // The cast requires the container's layout params to be RelativeLayout params.
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        containerParams.bottomMargin = dotSpacing;
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.setLayoutParams(containerParams);
        indicatorLayout = new LinearLayout(container.getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, dotSpacing);
        layoutParams.gravity = Gravity.CENTER;
        indicatorLayout.setLayoutParams(layoutParams);
        for (int i = 0; i < itemCount; i ++) {
            View v = new View(container.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (i == 0 ? 2 : 1) * dotSpacing, dotSpacing);
            // Half-spacing gaps go only between dots, not after the last one.
            if (i != itemCount - 1) {
                params.setMarginEnd(dotSpacing / 2);
            }
            v.setLayoutParams(params);
            v.setBackgroundResource(R.drawable.banner_note_dot);
            indicatorLayout.addView(v);
        }
        container.addView(indicatorLayout);
    }
}
