package com.valneria.igo.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/**
 * The app's Glide module: String urls go through {@link OssUrlLoader}, and network loads through
 * the OkHttp client of {@link ProgressManager}, which reports download progress.
 */
@GlideModule
public final class IgoGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(String.class, InputStream.class, new OssUrlLoader.Factory());
        ProgressManager.registerWithGlide(glide, null);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
