/*
 * Unchecked exception type used to signal a failed image load.
 */
package com.valneria.igo.glide;

import android.graphics.drawable.Drawable;

/**
 * 图片加载失败时回调的异常
 */
public class ImageLoadException extends RuntimeException {

    public ImageLoadException(Drawable errorHolder) {

    }
}
