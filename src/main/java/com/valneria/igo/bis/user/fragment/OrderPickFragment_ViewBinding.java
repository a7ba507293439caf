/*
 * Assigns the fragment's refresh layout and list from the inflated view, and clears them on
 * unbind, which may be called only once.
 */
package com.valneria.igo.bis.user.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class OrderPickFragment_ViewBinding implements Unbinder {
  private OrderPickFragment target;

  public OrderPickFragment_ViewBinding(OrderPickFragment target, View source) {
    this.target = target;

    // A missing or mistyped view makes the lookup throw, with the field name in the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderPickFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
