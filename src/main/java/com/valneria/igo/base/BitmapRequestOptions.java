/*
 * Narrows the return type of Glide's request options methods to BitmapRequestOptions, so chained
 * option calls keep this type. Each override passes its arguments to the RequestOptions method and
 * casts what comes back. ImageRequestManager relies on this type: it copies any plain options it
 * receives into a new BitmapRequestOptions through apply.
 */
package com.valneria.igo.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * The lint check is turned off because lock ignores the return value of a method marked
 * CheckResult. The class still implements Cloneable so the clone path in the superclass can copy
 * instances.
 */
@SuppressLint("CheckResult")
public final class BitmapRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions priority(@NonNull com.bumptech.glide.Priority priority) {
        // The cast holds because the Glide base returns either this object or a clone of it, and a
        // clone keeps the runtime class. The same reasoning covers every cast below.
        return (BitmapRequestOptions) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> BitmapRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        // The option is stored under its key, so setting the same option twice keeps only the last
        // value.
        return (BitmapRequestOptions) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (BitmapRequestOptions) super.signature(key);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Glide loads the image at this fraction of the target size, for example 0.5 on a 200 by
        // 100 target gives 100 by 50.
        return (BitmapRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (BitmapRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // Only Bitmap transformations fit here, because the parameter type is fixed to
        // Transformation<Bitmap>.
        return (BitmapRequestOptions) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (BitmapRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#apply(BaseRequestOptions)
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions apply(BaseRequestOptions<?> o) {
        // ImageRequestManager.setRequestOptions calls this on a fresh instance to copy a plain
        // RequestOptions into this type; the options from the argument are merged on top.
        return (BitmapRequestOptions) super.apply(o);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#autoClone()
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions autoClone() {
        // Once these options are locked, later option calls work on a copy, so a shared default
        // stays unchanged.
        return (BitmapRequestOptions) super.autoClone();
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions clone() {
        // Object.clone keeps the runtime class, so the copy is still a BitmapRequestOptions.
        return (BitmapRequestOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions decode(@NonNull Class<?> clazz) {
        return (BitmapRequestOptions) super.decode(clazz);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (BitmapRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions downsample(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (BitmapRequestOptions) super.downsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions lock() {
        // The superclass lock returns the same object, so returning this gives the same result
        // without a cast; this is why the class-level lint suppression is needed.
        super.lock();
        return this;
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#optionalCenterCrop()
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions optionalCenterCrop() {
        return (BitmapRequestOptions) super.optionalCenterCrop();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#optionalCenterInside()
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions optionalCenterInside() {
        return (BitmapRequestOptions) super.optionalCenterInside();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#optionalFitCenter()
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions optionalFitCenter() {
        return (BitmapRequestOptions) super.optionalFitCenter();
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#override(int, int)
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions override(int width, int height) {
        // Width and height are in pixels and replace the size that would come from the target
        // view.
        return (BitmapRequestOptions) super.override(width, height);
    }

    /**
     * @see com.bumptech.glide.request.RequestOptions#placeholder(int)
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions placeholder(@DrawableRes int id) {
        // The id must be a drawable resource; the drawable is shown while the load runs.
        return (BitmapRequestOptions) super.placeholder(id);
    }
}
