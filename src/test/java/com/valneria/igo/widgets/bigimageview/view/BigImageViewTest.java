package com.valneria.igo.widgets.bigimageview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.valneria.igo.glide.ImageLoadException;
import com.valneria.igo.image.AppImageLoader;
import com.valneria.igo.widgets.bigimageview.BigImageViewer;
import com.valneria.igo.widgets.bigimageview.loader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BigImageViewTest {

    private final List<Object> results = new ArrayList<>();

    private void awaitResult() throws InterruptedException {
        // Glide loads on its own threads and answers on the main looper.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsTheDownloadedImageAndReportsAFailedLoad() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = File.createTempFile("long", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BigImageViewer.initialize(AppImageLoader.create(activity));
        BigImageView view = new BigImageView(activity);
        activity.setContentView(view);
        view.setImageLoaderCallback(new ImageLoader.Callback() {
            @Override public void onCacheHit(File image) { }
            @Override public void onCacheMiss(File image) { }
            @Override public void onStart() { }
            @Override public void onProgress(int progress) { }
            @Override public void onFinish() { }
            @Override public void onSuccess(File image) { results.add(image); }
            @Override public void onFail(Exception error) { results.add(error); }
        });

        view.showImage(Uri.fromFile(file));
        awaitResult();
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof File);
        assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());

        results.clear();
        view.showImage(Uri.EMPTY);
        awaitResult();
        assertTrue(results.get(0) instanceof ImageLoadException);
    }
}
