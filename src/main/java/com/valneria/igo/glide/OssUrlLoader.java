package com.valneria.igo.glide;

import android.text.TextUtils;

import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.p.g_2;
import com.bumptech.glide.load.p.n;
import com.bumptech.glide.load.p.o;
import com.bumptech.glide.load.p.r;

import java.io.InputStream;

/**
 * 阿里OSS图片处理
 */
public final class OssUrlLoader extends com.bumptech.glide.load.p.y.a_2<String> {

    public OssUrlLoader(n<g_2, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    @Override
    protected String f(String model, int width, int height, i_2 options) {
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        if (width > 0 && height > 0) {
            // 按固定宽高缩放
            return model + "?x-oss-process=image/resize,m_fixed,h_" + height + ",w_" + width;
        }
        return model;
    }

    @Override
    public boolean b(String model) {
        return true;
    }

    public static class Factory implements o<String, InputStream> {

        @Override
        public n<String, InputStream> b(r multiFactory) {
            return new OssUrlLoader(multiFactory.d(g_2.class, InputStream.class));
        }

        @Override
        public void c() {
            // Nothing to do.
        }
    }
}
