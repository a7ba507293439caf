/*
 * Fills ShopMapActivity's tvTitle and flContent from the layout by id, failing if either view is
 * absent or of another type. unbind clears both fields.
 */
package com.valneria.igo.bis.pick.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class ShopMapActivity_ViewBinding implements Unbinder {
  private ShopMapActivity target;

  public ShopMapActivity_ViewBinding(ShopMapActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ShopMapActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.flContent = null;
  }
}
