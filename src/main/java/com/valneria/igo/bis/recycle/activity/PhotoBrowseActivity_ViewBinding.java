/*
 * Assigns PhotoBrowseActivity's four @BindView fields, including the HackyViewPager, from views
 * looked up by id in the given source view, with each lookup required to succeed with the declared
 * type, and sets them back to null when unbind is called.
 */
package com.valneria.igo.bis.recycle.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;
import com.valneria.igo.widgets.HackyViewPager;

public class PhotoBrowseActivity_ViewBinding implements Unbinder {
  private PhotoBrowseActivity target;

  public PhotoBrowseActivity_ViewBinding(PhotoBrowseActivity target, View source) {
    this.target = target;

    target.rlBar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'rlBar'", RelativeLayout.class);
    target.tvPhotoIndex = Utils.findRequiredViewAsType(source, R.id.tv_photo_index, "field 'tvPhotoIndex'", TextView.class);
    target.btnMenu = Utils.findRequiredViewAsType(source, R.id.btnMenu, "field 'btnMenu'", ImageView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", HackyViewPager.class);
  }

  @Override
  public void unbind() {
    PhotoBrowseActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBar = null;
    target.tvPhotoIndex = null;
    target.btnMenu = null;
    target.viewpager = null;
  }
}
