package com.valneria.igo.widgets.image;

import java.io.File;

/**
 * Results of an ImageCropper run, on the main thread: onStart once, then onSuccess for each
 * file, or onError.
 */
public interface CropCallback {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
