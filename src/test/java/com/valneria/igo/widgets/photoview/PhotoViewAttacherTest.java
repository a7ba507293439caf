package com.valneria.igo.widgets.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewAttacherTest {

    private static MotionEvent tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
    }

    @Test
    public void doubleTapsStepThroughTheScalesAndTapsOutsideThePhotoAreReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoView photoView = new PhotoView(activity);
        activity.setContentView(photoView, new FrameLayout.LayoutParams(400, 400));
        // A wide photo: fitted to 400 x 200, centred with 100 px above and below.
        photoView.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        ShadowLooper.idleMainLooper();
        PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
        List<String> taps = new ArrayList<>();
        attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                taps.add(String.format(Locale.ROOT, "photo %.2f,%.2f", x, y));
            }

            @Override
            public void onOutsidePhotoTap() {
                taps.add("outside");
            }
        });
        assertEquals(new RectF(0, 100, 400, 300), attacher.getDisplayRect());

        PhotoViewGestureListener listener = new PhotoViewGestureListener(attacher);
        float[] expected = {1.75f, 3f, 1f};
        for (float scale : expected) {
            assertTrue(listener.onDoubleTap(tap(200, 200)));
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertEquals(scale, attacher.getScale(), 0.01f);
        }

        listener.onSingleTapConfirmed(tap(100, 150));
        listener.onSingleTapConfirmed(tap(100, 350));
        assertEquals("[photo 0.25,0.25, outside]", taps.toString());
    }
}
