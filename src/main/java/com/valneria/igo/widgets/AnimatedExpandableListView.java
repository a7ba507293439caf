/*
 * Wraps expandGroup and collapseGroup with an alpha fade on the group's on-screen child rows.
 * Those rows are found by mapping each visible row back to its packed position. Expanding fades
 * the rows in after the call returns; collapsing fades them out first and collapses only when the
 * fade ends.
 */
package com.valneria.igo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView whose groups open with the children fading in and close with them fading
 * out.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final long DURATION = 250L;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean expandGroupAnimated(int groupPos) {
        boolean expanded = expandGroup(groupPos);
        // Posted so the rows are looked up after the list has had a chance to lay out the new
        // children. Only rows that are on screen at that point get the fade.
        post(() -> {
            for (View child : childViews(groupPos)) {
                Animation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(DURATION);
                child.startAnimation(fade);
            }
        });
        return expanded;
    }

    public boolean collapseGroupAnimated(int groupPos) {
        List<View> children = childViews(groupPos);
        // With no child row visible, for example when only the group header is on screen, the
        // group collapses at once with no fade.
        if (children.isEmpty()) {
            return collapseGroup(groupPos);
        }
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(DURATION);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The group actually collapses only here, after the fade. The true returned below
                // is given before that has happened.
                post(() -> collapseGroup(groupPos));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        for (View child : children) {
            child.startAnimation(fade);
        }
        return true;
    }

    /**
     * The on-screen child rows of one group.
     */
    private List<View> childViews(int groupPos) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // getChildAt counts on-screen rows from 0, so the first visible position is added to
            // get the flat list position. For example, with position 12 at the top, child 3 is
            // flat position 15.
            long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPos) {
                views.add(getChildAt(i));
            }
        }
        return views;
    }
}
