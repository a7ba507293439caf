package com.valneria.igo.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.r.j.h_2;

import java.io.File;

/**
 * 下载文件的Target，加载期间注册进度监听
 */
public abstract class ProgressFileTarget extends h_2<File>
        implements ProgressManager.ProgressCallback {

    private final String url;

    protected ProgressFileTarget(String url) {
        this.url = url;
    }

    @Override
    public void d(Drawable placeholder) {
        super.d(placeholder);
        ProgressManager.unregisterListener(url);
    }

    @Override
    public void h(Drawable placeholder) {
        super.h(placeholder);
        ProgressManager.registerListener(url, this);
    }

    @Override
    public void c(File resource, com.bumptech.glide.r.k.d_2<? super File> transition) {
        ProgressManager.unregisterListener(url);
    }

    @Override
    public void k(Drawable errorDrawable) {
        super.k(errorDrawable);
        ProgressManager.unregisterListener(url);
    }
}
