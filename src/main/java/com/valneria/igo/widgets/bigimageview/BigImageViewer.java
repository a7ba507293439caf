/*
 * Stores one process-wide ImageLoader set by initialize and hands it out, throwing until
 * initialize has run.
 */
package com.valneria.igo.widgets.bigimageview;

import android.net.Uri;

import com.valneria.igo.widgets.bigimageview.loader.ImageLoader;

/**
 * Holds the globally configured {@link ImageLoader}.
 */
public final class BigImageViewer {

  /**
   * volatile so an instance set on one thread is seen by others.
   */
  private static volatile BigImageViewer sInstance;

  private final ImageLoader mImageLoader;

  private BigImageViewer(final ImageLoader imageLoader) {
    mImageLoader = imageLoader;
  }

  public static ImageLoader imageLoader() {
    if (sInstance == null) {
      throw new IllegalStateException("You must initialize BigImageViewer before use it!");
    }
    return sInstance.mImageLoader;
  }

  public static void initialize(final ImageLoader imageLoader) {
    // Each call replaces any earlier instance.
    sInstance = new BigImageViewer(imageLoader);
  }

  /**
   * Prefetches the given images through the configured {@link ImageLoader}.
   */
  public static void prefetch(Uri... uris) {
    // A null array returns before the initialization check, so that case never throws.
    if (uris == null) {
      return;
    }
    final ImageLoader imageLoader = imageLoader();
    for (Uri uri : uris) {
      imageLoader.prefetch(uri);
    }
  }

}
