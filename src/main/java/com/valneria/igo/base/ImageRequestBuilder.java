package com.valneria.igo.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.r.a_2;

import java.io.File;

@SuppressLint("CheckResult")
public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.j_2<TranscodeType> implements Cloneable {
    ImageRequestBuilder(@NonNull com.bumptech.glide.c_2 glide, com.bumptech.glide.k requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> l0(@Nullable com.bumptech.glide.r.e_2<TranscodeType> requestListener) {
        super.l0(requestListener);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull a_2<?> o) {
        return (ImageRequestBuilder<TranscodeType>) super.a(o);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> autoClone() {
        return (ImageRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> e(@NonNull Class<?> clazz) {
        return (ImageRequestBuilder<TranscodeType>) super.e(clazz);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> f(@NonNull com.bumptech.glide.load.o.j_2 diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.f(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> g(@NonNull com.bumptech.glide.load.q.d.m strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> autoCloneBase() {
        return (ImageRequestBuilder<TranscodeType>) super.h();
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> y0(@Nullable Uri resourceUri) {
        super.y0(resourceUri);
        return this;
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> z0(@Nullable File file) {
        super.z0(file);
        return this;
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> A0(@Nullable Object model) {
        super.A0(model);
        return this;
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> B0(@Nullable String string) {
        super.B0(string);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> L() {
        return (ImageRequestBuilder<TranscodeType>) super.L();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> M() {
        return (ImageRequestBuilder<TranscodeType>) super.M();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> N() {
        return (ImageRequestBuilder<TranscodeType>) super.N();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> Q(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.Q(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> R(@DrawableRes int id) {
        return (ImageRequestBuilder<TranscodeType>) super.R(id);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> V(@NonNull com.bumptech.glide.g_2 priority) {
        return (ImageRequestBuilder<TranscodeType>) super.V(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestBuilder<TranscodeType> b0(@NonNull com.bumptech.glide.load.h_2<Y> option, @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.b0(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> d0(@NonNull com.bumptech.glide.load.g_2 key) {
        return (ImageRequestBuilder<TranscodeType>) super.d0(key);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> e0(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.e0(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> f0(boolean useUnlimitedSourceGeneratorsPool) {
        return (ImageRequestBuilder<TranscodeType>) super.f0(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> g0(@NonNull com.bumptech.glide.load.m<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.g0(transformation);
    }

    @NonNull
    public ImageRequestBuilder<TranscodeType> setTransition(@NonNull com.bumptech.glide.l<?, ? super TranscodeType> transitionOptions) {
        super.E0(transitionOptions);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> k0(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.k0(skipMemoryCache);
    }
}
