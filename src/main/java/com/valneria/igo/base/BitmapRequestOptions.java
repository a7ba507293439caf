package com.valneria.igo.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.r.a_2;

@SuppressLint("CheckResult")
public final class BitmapRequestOptions extends com.bumptech.glide.r.f_2 implements Cloneable {
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions V(@NonNull com.bumptech.glide.g_2 priority) {
        return (BitmapRequestOptions) super.V(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> BitmapRequestOptions b0(@NonNull com.bumptech.glide.load.h_2<Y> option, @NonNull Y value) {
        return (BitmapRequestOptions) super.b0(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions d0(@NonNull com.bumptech.glide.load.g_2 key) {
        return (BitmapRequestOptions) super.d0(key);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions e0(float sizeMultiplier) {
        return (BitmapRequestOptions) super.e0(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions f0(boolean useUnlimitedSourceGeneratorsPool) {
        return (BitmapRequestOptions) super.f0(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions g0(@NonNull com.bumptech.glide.load.m<Bitmap> transformation) {
        return (BitmapRequestOptions) super.g0(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions k0(boolean skipMemoryCache) {
        return (BitmapRequestOptions) super.k0(skipMemoryCache);
    }

    /**
     * @see com.bumptech.glide.r.f_2#a(a_2)
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions a(a_2<?> o) {
        return (BitmapRequestOptions) super.a(o);
    }

    /**
     * @see com.bumptech.glide.r.f_2#b()
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions b() {
        return (BitmapRequestOptions) super.b();
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions clone() {
        return (BitmapRequestOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions e(@NonNull Class<?> clazz) {
        return (BitmapRequestOptions) super.e(clazz);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions f(@NonNull com.bumptech.glide.load.o.j_2 diskCacheStrategy) {
        return (BitmapRequestOptions) super.f(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions g(@NonNull com.bumptech.glide.load.q.d.m strategy) {
        return (BitmapRequestOptions) super.g(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions K() {
        super.K();
        return this;
    }

    /**
     * @see com.bumptech.glide.r.f_2#L()
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions L() {
        return (BitmapRequestOptions) super.L();
    }

    /**
     * @see com.bumptech.glide.r.f_2#M()
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions M() {
        return (BitmapRequestOptions) super.M();
    }

    /**
     * @see com.bumptech.glide.r.f_2#N()
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions N() {
        return (BitmapRequestOptions) super.N();
    }

    /**
     * @see com.bumptech.glide.r.f_2#Q(int, int)
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions Q(int width, int height) {
        return (BitmapRequestOptions) super.Q(width, height);
    }

    /**
     * @see com.bumptech.glide.r.f_2#R(int)
     */
    @Override
    @NonNull
    @CheckResult
    public BitmapRequestOptions R(@DrawableRes int id) {
        return (BitmapRequestOptions) super.R(id);
    }
}
