/*
 * Wraps Glide's RequestBuilder so that each fluent call returns ImageRequestBuilder with the same
 * transcode type. Callers can then chain options, load a model and set a transition without losing
 * this type. Methods marked CheckResult return whatever the superclass returns, cast back to this
 * type. The load, addListener and transition methods call the superclass for its effect and then
 * return this.
 */
package com.valneria.igo.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

/**
 * Lint is turned off because several methods drop the result of superclass calls marked
 * CheckResult and return this instead.
 */
@SuppressLint("CheckResult")
public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * The constructor is package-private; ImageRequestManager.as builds every instance through it,
     * so these builders come from that manager.
     */
    ImageRequestBuilder(@NonNull com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> addListener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Each listener is added to those already registered rather than replacing them, and a
        // null listener is passed straight to Glide.
        super.addListener(requestListener);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> o) {
        // The options from the argument are merged over this builder's options, and the later call
        // wins for each setting they share.
        return (ImageRequestBuilder<TranscodeType>) super.apply(o);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        // The Glide base returns this builder or a clone of it, and a clone keeps its runtime
        // class, so the cast holds here and in the casts that follow.
        return (ImageRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        // The clone lets one configured builder serve as a template for several loads.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
        // Sets the class the source is decoded into; asBitmap and asDrawable in the manager route
        // through this setting.
        return (ImageRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> fitCenter() {
        // The image is scaled to fit inside the target while keeping its aspect ratio.
        return (ImageRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Uri resourceUri) {
        // The superclass records the model and returns this builder, so returning this keeps the
        // same object.
        super.load(resourceUri);
        return this;
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable File file) {
        super.load(file);
        return this;
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // This overload takes any model type that Glide has a loader for; a null model goes to
        // Glide unchanged.
        super.load(model);
        return this;
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
        // A string model is usually a URL or a file path.
        super.load(string);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        // Sizes are in pixels and replace the size measured from the target view.
        return (ImageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> placeholder(@DrawableRes int id) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(id);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> priority(@NonNull com.bumptech.glide.Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        // Setting the same option again replaces the earlier value.
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key key) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // A value of 0.5 on a 400 by 400 target loads about 200 by 200.
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    public ImageRequestBuilder<TranscodeType> transition(@NonNull com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The transition is stored on this builder, so calling this a second time replaces the
        // first transition.
        super.transition(transitionOptions);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (ImageRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }
}
