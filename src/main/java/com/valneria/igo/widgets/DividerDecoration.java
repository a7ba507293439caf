/*
 * Reserves a strip under each item in getItemOffsets and fills that strip in onDraw, so the line
 * never overlaps item content.
 */
package com.valneria.igo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：每一项下方画一条细线。inset 为 true 时分割线左侧留出 15dp 的缩进。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int insetLeft;

    public DividerDecoration(Context context, boolean inset) {
        this(context, Color.parseColor("#EEEEEE"), inset);
    }

    public DividerDecoration(Context context, int color, boolean inset) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(color);
        // Half a dp, truncated, but never less than 1 px: density 1.5 gives 0, which is raised to
        // 1, and density 4 gives 2.
        height = Math.max(1, (int) (0.5f * density));
        insetLeft = inset ? (int) (15 * density) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both ends follow the list's padding; the inset moves only the left end.
        int left = parent.getPaddingLeft() + insetLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts just below the child's bottom margin, where the reserved strip begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
