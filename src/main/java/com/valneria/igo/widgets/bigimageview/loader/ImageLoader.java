package com.valneria.igo.widgets.bigimageview.loader;

import android.net.Uri;
import android.view.View;

import com.valneria.igo.widgets.bigimageview.view.BigImageView;

import java.io.File;

/**
 * Loads images for a {@link BigImageView}.
 */
public interface ImageLoader {

  /**
   * requestId marks the load so cancel can stop it later.
   */
  void loadImage(int requestId, Uri uri, Callback callback);

  void cancel(int requestId);

  /**
   * Shows a thumbnail in the given {@link BigImageView}.
   *
   * @param view {@link BigImageView} that shows the thumbnail
   * @param uri  Uri of thumbnail
   */
  View showThumbnail(BigImageView view, Uri uri, int scaleType);

  /**
   * Loads an image ahead of time without displaying it.
   */
  void prefetch(Uri uri);

  /**
   * Receives the results of loadImage; a File argument is the image file itself.
   */
  interface Callback {

    void onCacheHit(File image);

    void onCacheMiss(File image);

    void onStart();

    void onProgress(int progress);

    void onFinish();

    void onSuccess(File image);

    /**
     * Failure arrives with the exception that caused it.
     */
    void onFail(Exception error);
  }
}
