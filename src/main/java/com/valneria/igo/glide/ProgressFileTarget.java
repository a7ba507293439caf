/*
 * Glide File target that keeps itself registered as a ProgressManager callback, keyed by its URL,
 * only while a load is in flight. It registers on load start and unregisters on failure, success
 * or clear. Subclasses implement the ProgressCallback methods to receive updates for that URL.
 */
package com.valneria.igo.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * 下载文件的Target，加载期间注册进度监听
 */
public abstract class ProgressFileTarget extends SimpleTarget<File>
        implements ProgressManager.ProgressCallback {

    /**
     * Key into ProgressManager's listener map; updates arrive only if it equals the request URL's
     * string form.
     */
    private final String url;

    protected ProgressFileTarget(String url) {
        this.url = url;
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        super.onLoadFailed(placeholder);
        ProgressManager.unregisterListener(url);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        ProgressManager.registerListener(url, this);
    }

    @Override
    public void onResourceReady(File resource, com.bumptech.glide.request.transition.Transition<? super File> transition) {
        ProgressManager.unregisterListener(url);
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
        ProgressManager.unregisterListener(url);
    }
}
