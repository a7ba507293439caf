/*
 * Checks that the help center's expandable question list keeps at most one group open at a time.
 * tapGroup lays the list out at a fixed 720x2560 size so its rows exist. It then clicks a group
 * header through the list's own item click and forces any row fade to its end. That way each
 * assertion sees the settled state.
 */
package com.valneria.igo.bis.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ExpandableListView;

import com.valneria.igo.bis.user.Account;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    /** Taps the group's header row, then lets the fade run out. */
    private static void tapGroup(ExpandableListView list, int group) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        // Without a measure and layout pass the list has no child views, and getChildAt below
        // would return null.
        list.layout(0, 0, 720, 2560);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // Children are indexed from the first visible row, so the flat position is shifted by
        // getFirstVisiblePosition to find the header view.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, group);
        Account.idle();
        // the rows fade in or out on the screen's frames: run each fade to its end
        for (int i = 0; i < list.getChildCount(); i++) {
            Animation fade = list.getChildAt(i).getAnimation();
            if (fade != null) {
                // The call at time 0 starts the animation's clock, and the call at 1000 moves it
                // 1000 ms on, so the fade is taken as finished.
                fade.getTransformation(0, new Transformation());
                fade.getTransformation(1000, new Transformation());
            }
        }
        Account.idle();
    }

    @Test
    public void opensOneGroupOfQuestionsAtATime() {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        ExpandableListView list = help.lv;
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());

        tapGroup(list, 0);
        assertTrue(list.isGroupExpanded(0));
        ArrayList<View> answer = new ArrayList<>();
        // Exactly one view shows the first question of group 0, which proves that its children are
        // rendered.
        list.findViewsWithText(answer, "Q:如何充值？", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, answer.size());

        tapGroup(list, 1);
        assertTrue(list.isGroupExpanded(1));
        // Opening group 1 closes group 0.
        assertFalse(list.isGroupExpanded(0));

        tapGroup(list, 1);
        // Tapping the group that is already open closes it again.
        assertFalse(list.isGroupExpanded(1));
        Account.idle();
    }
}
