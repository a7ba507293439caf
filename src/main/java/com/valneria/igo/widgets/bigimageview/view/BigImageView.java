/*
 * Loads an image through the shared loader under this view's hash code and passes every loader
 * event on to an optional caller callback. On success it decodes the file itself, downsampling
 * very large images, shows the bitmap at full width and, if zoom is on, attaches pinch and
 * double-tap zoom. The caller hears onSuccess only after the bitmap is shown, and a file that
 * cannot be decoded is reported through onFail instead.
 */
package com.valneria.igo.widgets.bigimageview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valneria.igo.widgets.bigimageview.BigImageViewer;
import com.valneria.igo.widgets.bigimageview.loader.ImageLoader;
import com.valneria.igo.widgets.photoview.PhotoView;
import com.valneria.igo.widgets.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a (possibly very long) image at the full width of the view, loaded through the
 * {@link ImageLoader} of {@link BigImageViewer}. With zoom enabled it can be pinched and
 * double-tapped.
 */
public class BigImageView extends FrameLayout {

    // Larger images are decoded at a power-of-two fraction of their size.
    private static final long MAX_PIXELS = 16_000_000L;

    private final PhotoView imageView;
    private ImageLoader.Callback imageLoaderCallback;
    /**
     * Read when a load succeeds, not when it starts, so a change made during a load still applies
     * to that load.
     */
    private boolean zoomEnable = true;

    private final ImageLoader.Callback loaderCallback = new ImageLoader.Callback() {
        @Override
        public void onCacheHit(File image) {
            if (imageLoaderCallback != null) {
                imageLoaderCallback.onCacheHit(image);
            }
        }

        @Override
        public void onCacheMiss(File image) {
            if (imageLoaderCallback != null) {
                imageLoaderCallback.onCacheMiss(image);
            }
        }

        @Override
        public void onStart() {
            if (imageLoaderCallback != null) {
                imageLoaderCallback.onStart();
            }
        }

        @Override
        public void onProgress(int progress) {
            if (imageLoaderCallback != null) {
                imageLoaderCallback.onProgress(progress);
            }
        }

        @Override
        public void onFinish() {
            if (imageLoaderCallback != null) {
                imageLoaderCallback.onFinish();
            }
        }

        @Override
        public void onSuccess(File image) {
            Bitmap bitmap = decode(image);
            if (bitmap == null) {
                onFail(new IOException("Cannot decode " + image));
                return;
            }
            imageView.setImageBitmap(bitmap);
            if (zoomEnable) {
                // The attacher registers itself as the view's touch and layout listener, so no
                // reference to it is kept here.
                new PhotoViewAttacher(imageView);
            }
            if (imageLoaderCallback != null) {
                imageLoaderCallback.onSuccess(image);
            }
        }

        @Override
        public void onFail(Exception error) {
            if (imageLoaderCallback != null) {
                imageLoaderCallback.onFail(error);
            }
        }
    };

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new PhotoView(context);
        // Adjusting bounds with a wrap-content height gives the view the image's aspect ratio at
        // full width, so a long image makes a tall view.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageLoaderCallback(ImageLoader.Callback callback) {
        this.imageLoaderCallback = callback;
    }

    public void setZoomEnable(boolean enable) {
        this.zoomEnable = enable;
    }

    /**
     * Loads and shows the image, replacing a load still running for this view.
     */
    public void showImage(Uri uri) {
        ImageLoader imageLoader = BigImageViewer.imageLoader();
        // The same id for cancel and load makes each call replace this view's earlier request.
        imageLoader.cancel(hashCode());
        imageLoader.loadImage(hashCode(), uri, loaderCallback);
    }

    private static Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        decodeStream(file, options);
        int sampleSize = 1;
        // The sample size doubles until the pixel count fits: 3000 × 12000 is 36 million, and
        // sample 2 gives 1500 × 6000, which is 9 million. The long cast keeps the product from
        // overflowing int.
        while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > MAX_PIXELS) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decodeStream(file, options);
    }

    private static Bitmap decodeStream(File file, BitmapFactory.Options options) {
        // Each pass opens a fresh stream because the bounds pass used up the first; an IOException
        // returns null, just like a failed decode.
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
