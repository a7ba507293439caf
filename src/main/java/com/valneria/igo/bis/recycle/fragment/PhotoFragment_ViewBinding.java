/*
 * Binds PhotoFragment's photoView and loading fields to views found by id in the inflated root.
 * unbind nulls both fields and its own target, so a second unbind throws IllegalStateException.
 */
package com.valneria.igo.bis.recycle.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;
import com.valneria.igo.widgets.photoview.PhotoView;

public class PhotoFragment_ViewBinding implements Unbinder {
  private PhotoFragment target;

  public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
    this.target = target;

    // The findRequired lookups throw when the id is absent from the inflated layout.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
  }

  @Override
  public void unbind() {
    PhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.loading = null;
  }
}
