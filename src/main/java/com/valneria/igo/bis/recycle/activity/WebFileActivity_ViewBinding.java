/*
 * Assigns WebFileActivity's title and frame views by looking their ids up in the source view;
 * unbind sets both to null and drops the activity reference, and calling unbind a second time
 * throws IllegalStateException.
 */
package com.valneria.igo.bis.recycle.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class WebFileActivity_ViewBinding implements Unbinder {
  private WebFileActivity activity;

  public WebFileActivity_ViewBinding(WebFileActivity activity, View source) {
    this.activity = activity;

    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WebFileActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tvTitle = null;
    target.frameLayout = null;
  }
}
