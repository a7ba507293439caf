/*
 * Glide model loader that turns String image addresses into URLs for fetching, adding an OSS
 * resize query when the requested size is known. The nested Factory builds it around Glide's
 * GlideUrl-to-InputStream loader, which does the actual network fetch, so getUrl only rewrites the
 * address.
 */
package com.valneria.igo.glide;

import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * 阿里OSS图片处理
 */
public final class OssUrlLoader extends com.bumptech.glide.load.model.stream.BaseGlideUrlLoader<String> {

    public OssUrlLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    @Override
    protected String getUrl(String model, int width, int height, Options options) {
        // An empty or null model yields null instead of a URL.
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        // For "a.jpg" at width 200 and height 100 this gives
        // "a.jpg?x-oss-process=image/resize,m_fixed,h_100,w_200"; if a query already exists, "&"
        // is used instead of "?".
        if (width > 0 && height > 0) {
            // 按固定宽高缩放
            return model + (model.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_fixed,h_" + height + ",w_" + width;
        }
        return model;
    }

    @Override
    public boolean handles(String model) {
        // Accepts every String model passed to it.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<String, InputStream> {

        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OssUrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Nothing to do.
        }
    }
}
