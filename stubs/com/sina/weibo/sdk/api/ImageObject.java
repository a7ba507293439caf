// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the served one (core 11.11.1) loads native
// libraries built for Android on ARM only when the app registers, so it cannot run here.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject extends MediaObject {

    public byte[] imageData;

    /**
     * Keeps the image as JPEG bytes.
     */
    public void setImageData(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
