/*
 * Loads images for the big-image viewer on Glide. loadImage downloads the original file through a
 * ProgressFileTarget and passes start, progress, success, failure and finish on to the viewer's
 * callback. The targets are kept in a concurrent map keyed by request code, the state shared by
 * loadImage and cancel. prefetch only warms the download, and showThumbnail puts a decoded preview
 * into a fresh ImageView. Instances come only from create or createWithClient, and the constructor
 * registers progress reporting with Glide before the first request.
 */
package com.valneria.igo.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valneria.igo.R;
import com.valneria.igo.glide.ImageLoadException;
import com.valneria.igo.glide.ProgressFileTarget;
import com.valneria.igo.glide.ProgressManager;
import com.valneria.igo.widgets.bigimageview.loader.ImageLoader;
import com.valneria.igo.widgets.bigimageview.view.BigImageView;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 【Glide实现大图加载的例子】
 */
public final class AppImageLoader implements ImageLoader {

    // 维护请求的Target，当取消请求的时候需要用到
    private final ConcurrentHashMap<Integer, ProgressFileTarget> targets = new ConcurrentHashMap<>();

    private final RequestManager requestManager;

    private AppImageLoader(Context context, OkHttpClient client) {
        // 注册拦截器，让Glide具有监听进度的能力
        ProgressManager.registerWithGlide(com.bumptech.glide.Glide.get(context), client);
        // Requests made through this manager follow the lifecycle of the context passed in.
        requestManager = com.bumptech.glide.Glide.with(context);
    }

    // 移除请求对应的Target
    private void removeTarget(int requestCode) {
        // Clearing a target stops its request in Glide; a code with no entry is simply ignored.
        ProgressFileTarget target = targets.remove(requestCode);
        if (target != null) {
            // 清除该Target对应的请求
            requestManager.clear(target);
        }
    }

    /**
     * An existing entry for the same code is overwritten here, which is why loadImage clears it
     * first.
     */
    private void putTarget(int requestCode, ProgressFileTarget target) {
        targets.put(requestCode, target);
    }

    public static AppImageLoader create(Context context) {
        return createWithClient(context, null);
    }

    // 创建大图加载器
    // client为null时使用默认的OkHttpClient
    public static AppImageLoader createWithClient(Context context, OkHttpClient client) {
        return new AppImageLoader(context, client);
    }

    @Override
    public void cancel(int requestCode) {
        // Cancelling a code that was never loaded, or was already cancelled, does nothing.
        removeTarget(requestCode);
    }

    @Override
    public void loadImage(int requestCode, Uri uri, final Callback callback) {
        ProgressFileTarget target = new ProgressFileTarget(uri.toString()) {
            @Override
            public void onLoadFailed(Drawable placeholder) {
                super.onLoadFailed(placeholder);
                // The failure drawable is wrapped in an ImageLoadException so the callback
                // receives an exception.
                callback.onFail(new ImageLoadException(placeholder));
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.transition.Transition<? super File> gtransition) {
                super.onResourceReady(resource, gtransition);
                // Every success reports onCacheHit and then onSuccess with the same file, whether
                // the file came from the cache or the network.
                callback.onCacheHit(resource);
                callback.onSuccess(resource);
            }

            @Override
            public void onProgress(int progress) {
                callback.onProgress(progress);
            }
        };
        // 每次请求都移除当前已有的请求，而且需要先移除再放入
        removeTarget(requestCode);
        // 记录Target，以便之后取消请求
        putTarget(requestCode, target);
        // downloadOnly yields the raw file rather than a decoded bitmap. The entry stays in the
        // map after the load finishes, until cancel or the next load with the same code.
        requestManager.downloadOnly().load(uri).into(target);
    }

    @Override
    public void prefetch(Uri uri) {
        // The target ignores the file and is not kept in the map, so a prefetch can't be cancelled
        // through cancel.
        requestManager.downloadOnly().load(uri).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.transition.Transition<? super File> gtransition) {
            }
        });
    }

    @Override
    public View showThumbnail(BigImageView parent, Uri thumbnail, int scaleType) {
        ImageView imageView = (ImageView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.big_image_thumbnail, parent, false);
        // Only codes 1, 2 and 4 change the scale type; any other value keeps the one set in the
        // thumbnail layout.
        switch (scaleType) {
            case 1:
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case 2:
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case 4:
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
                break;
        }
        // The thumbnail is decoded straight into the view, unlike the full image, which is only
        // downloaded.
        requestManager.load(thumbnail).into(imageView);
        return imageView;
    }
}
