/*
 * Replaces Glide's RequestManager so that every builder it hands out is an ImageRequestBuilder and
 * its stored options are always BitmapRequestOptions. The as method is the factory; asBitmap,
 * asDrawable, downloadOnly and the load overloads in the superclass go through it, so the casts in
 * their overrides hold. setRequestOptions converts any options it is given into the subclass type
 * before storing them.
 */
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

public class ImageRequestManager extends com.bumptech.glide.RequestManager {
    public ImageRequestManager(@NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle, @NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The superclass methods that create builders call this, so returning the subclass here is
        // what makes the other overrides' casts hold.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // The superclass calls as(Bitmap.class) and then applies the bitmap decode option.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<File> downloadOnly() {
        return (ImageRequestBuilder<File>) super.downloadOnly();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable Uri uri) {
        // This loads the URI as a Drawable, the default type used by the load shortcuts.
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // Options that are already the subclass are stored as given; any other RequestOptions is
        // copied into a new BitmapRequestOptions with apply.
        if (requestOptions instanceof BitmapRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new BitmapRequestOptions().apply(requestOptions));
        }
    }
}
