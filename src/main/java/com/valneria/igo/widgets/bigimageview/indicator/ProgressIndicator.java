package com.valneria.igo.widgets.bigimageview.indicator;

import android.view.View;

import com.valneria.igo.widgets.bigimageview.view.BigImageView;

/**
 * Progress indicator view shown by {@link BigImageView}.
 */
public interface ProgressIndicator {

  void onStart();

  void onProgress(int progress);

  void onFinish();

  /**
   * Returns the view for this indicator; the parent BigImageView is passed in.
   */
  View getView(BigImageView parent);

}
