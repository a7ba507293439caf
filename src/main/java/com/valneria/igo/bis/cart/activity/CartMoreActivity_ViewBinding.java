/*
 * Assigns the six @BindView fields of CartMoreActivity from views found under a source view, and
 * clears them again on unbind. The constructor fails on a missing or mistyped view, and the error
 * names the quoted field; unbind works once per instance.
 */
package com.valneria.igo.bis.cart.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class CartMoreActivity_ViewBinding implements Unbinder {
  private CartMoreActivity target;

  public CartMoreActivity_ViewBinding(CartMoreActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the view is absent or of
    // another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.spaceTop = Utils.findRequiredViewAsType(source, R.id.space_top, "field 'spaceTop'", Space.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rlCart = Utils.findRequiredViewAsType(source, R.id.rl_cart, "field 'rlCart'", RelativeLayout.class);
    target.tvCartNumber = Utils.findRequiredViewAsType(source, R.id.tv_cart_number, "field 'tvCartNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    CartMoreActivity target = this.target;
    // Because target is nulled just below, a second unbind throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.spaceTop = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.rlCart = null;
    target.tvCartNumber = null;
  }
}
