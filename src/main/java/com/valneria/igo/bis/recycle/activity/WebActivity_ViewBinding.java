/*
 * Assigns WebActivity's title, frame and progress views by looking each id up in the source view,
 * and clears them again in unbind.
 */
package com.valneria.igo.bis.recycle.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity activity;

  public WebActivity_ViewBinding(WebActivity activity, View source) {
    this.activity = activity;

    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    activity.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.activity;
    // A second unbind call throws, because the first one drops the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tvTitle = null;
    target.frameLayout = null;
    target.progressBar = null;
  }
}
