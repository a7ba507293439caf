package com.valneria.igo.widgets.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private final List<Integer> picked = new ArrayList<>();

    private WheelView wheel(boolean cyclic) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setCyclic(cyclic);
        wheel.setAdapter(new WheelAdapter<>(Arrays.asList("08:00", "09:00", "10:00", "11:00", "12:00")));
        wheel.setOnItemSelectedListener(picked::add);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(wheel);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        return wheel;
    }

    /** A slow drag by dy pixels, then the finger rests before it lifts, so there is no fling. */
    private static void drag(WheelView wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = 300;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
        for (int i = 1; i <= 4; i++) {
            wheel.onTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, 150, y - dy * i / 4, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 150, y - dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void dragSettlesOnNearestItemAndReportsIt() {
        WheelView wheel = wheel(false);
        int itemHeight = wheel.getMeasuredHeight() / 5;

        drag(wheel, itemHeight * 2.4f);

        assertEquals(2, wheel.getCurrentItem());
        assertEquals(Arrays.asList(2), picked);
    }

    @Test
    public void draggingPastTheFirstItemStopsOrWraps() {
        WheelView plain = wheel(false);
        drag(plain, -plain.getMeasuredHeight() / 5f);
        assertEquals(0, plain.getCurrentItem());

        WheelView cyclic = wheel(true);
        drag(cyclic, -cyclic.getMeasuredHeight() / 5f);
        assertEquals(4, cyclic.getCurrentItem());
        assertEquals(Arrays.asList(0, 4), picked);
    }
}
