/*
 * Checks the banner's looping with three items. The adapter's list gets a copy of the last item in
 * front and a copy of the first at the end, and the pager starts on the real first item. Each 6500
 * ms of main-looper time advances one page, and the indicator, which only records positions, is
 * told real positions.
 */
package com.valneria.igo.widgets.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerTest {

    @Test
    public void autoPlayLoopsFromTheLastItemBackToTheFirst() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner<String> banner = new Banner<>(activity);
        activity.setContentView(banner);
        List<Integer> selected = new ArrayList<>();
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.general_banner_item) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
            }
        };
        banner.setAdapterWithIndicator(adapter, new Indicator() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void setupIndicator(FrameLayout container, int itemCount) {
            }
        }, true);
        banner.setData(Arrays.asList("A", "B", "C"));
        ShadowLooper.idleMainLooper();
        ViewPager2 pager = banner.findViewById(R.id.note_pic);
        // Five entries for three items: index 0 holds the copy of C and index 4 the copy of A.
        assertEquals(Arrays.asList("C", "A", "B", "C", "A"), adapter.getData());
        // Index 1 is the real A, the first page shown.
        assertEquals(1, pager.getCurrentItem());

        for (int i = 0; i < 3; i++) {
            // One period plus the scroll animation per step.
            ShadowLooper.idleMainLooper(6500, TimeUnit.MILLISECONDS);
        }
        // B, C, then the copy of A, from which the pager jumps back to the real A.
        assertEquals(1, pager.getCurrentItem());
        // Three entries: the step onto the copy of A and the jump back to index 1 are reported
        // together as real position 0.
        assertEquals(Arrays.asList(1, 2, 0), selected);
        // Index 0 holds the copy of C, whose real position is 2.
        assertEquals(2, banner.toRealPosition(0));
    }
}
