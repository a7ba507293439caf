package com.valneria.igo.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class ImageRequestManager extends com.bumptech.glide.k {
    public ImageRequestManager(@NonNull com.bumptech.glide.c_2 glide, @NonNull com.bumptech.glide.o.h_2 lifecycle, @NonNull com.bumptech.glide.o.m treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> ImageRequestBuilder<ResourceType> b(@NonNull Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Bitmap> f() {
        return (ImageRequestBuilder<Bitmap>) super.f();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> g() {
        return (ImageRequestBuilder<Drawable>) super.g();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<File> o() {
        return (ImageRequestBuilder<File>) super.o();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> s(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.s(uri);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> loadFile(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.t(file);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> loadPath(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.u(string);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void z(@NonNull com.bumptech.glide.r.f_2 requestOptions) {
        if (requestOptions instanceof BitmapRequestOptions) {
            super.z(requestOptions);
        } else {
            super.z(new BitmapRequestOptions().a(requestOptions));
        }
    }
}
