/*
 * ImageCropper.with returns a builder that collects files and limits. start calls onStart on the
 * calling thread, then a new thread compresses a copy of the list in order and posts onSuccess for
 * each result file to the main looper. The first file that fails posts onError and ends the run,
 * so later files are neither compressed nor reported. The callback field is read when each post
 * runs on the main thread.
 */
package com.valneria.igo.widgets.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩：在后台线程把图片缩到长边不超过 1280 像素并压成 JPEG，逐个回调结果文件。
 * setSizeLimit 给出结果的大小上限（KB），质量逐步降低直到不超过它；setThreshold 以下（KB）的
 * 文件不压缩，原样返回。
 */
public class ImageCropper {

    private static final int MAX_SIDE = 1280;

    public static CropBuilder with(Activity activity) {
        return new CropBuilder(activity);
    }

    public static class Builder {

        final Activity activity;
        /**
         * These fields are package-private so that CropBuilder's setters can fill them.
         */
        final List<File> files = new ArrayList<>();
        int sizeLimit;
        int threshold;
        CropCallback callback;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder setSizeLimit(int sizeLimit) {
            this.sizeLimit = sizeLimit;
            return this;
        }

        public Builder setCallback(CropCallback callback) {
            this.callback = callback;
            return this;
        }

        public void start() {
            final Handler handler = new Handler(Looper.getMainLooper());
            // Results go into a folder under the app cache directory, which is created only when a
            // compressed file is written.
            final File dir = new File(activity.getCacheDir(), "compress");
            if (callback != null) {
                callback.onStart();
            }
            // The list is copied, so files added after start do not change the run in progress.
            final List<File> inputs = new ArrayList<>(files);
            new Thread(() -> {
                for (File file : inputs) {
                    try {
                        final File out = compress(file, dir);
                        handler.post(() -> {
                            if (callback != null) {
                                callback.onSuccess(out);
                            }
                        });
                    } catch (final IOException | RuntimeException e) {
                        handler.post(() -> {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        });
                        return;
                    }
                }
            }).start();
        }

        File compress(File file, File dir) throws IOException {
            if (file == null || !file.isFile()) {
                throw new IOException("No image file: " + file);
            }
            // Small files come back as the original File and are not copied into the cache folder;
            // threshold 100 keeps anything up to 102400 bytes.
            if (threshold > 0 && file.length() <= threshold * 1024L) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sample = 1;
            // Power-of-two sampling until the long side fits: 4000 × 3000 gives 4000, then 2000,
            // then 1000 at sample 4.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("Cannot decode image: " + file);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            // Quality steps 90, 80 and so on down to 10, and stops there even if the result is
            // still too large; sizeLimit 200 means 204800 bytes.
            while (sizeLimit > 0 && bytes.size() > sizeLimit * 1024 && quality > 10) {
                quality -= 10;
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            }
            // The bitmap is released once the bytes hold the JPEG, and nothing reads it after
            // this.
            bitmap.recycle();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            // The old extension is replaced with .jpg and a millisecond prefix is added, so
            // IMG_1.png becomes <millis>_IMG_1.jpg.
            File out = new File(dir, System.currentTimeMillis() + "_" + file.getName().replaceAll("\\.\\w+$", "") + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bytes.writeTo(stream);
            }
            return out;
        }
    }

    public static class CropBuilder extends Builder {

        CropBuilder(Activity activity) {
            super(activity);
        }

        public CropBuilder load(List<File> files) {
            this.files.addAll(files);
            return this;
        }

        public CropBuilder setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }
    }
}
