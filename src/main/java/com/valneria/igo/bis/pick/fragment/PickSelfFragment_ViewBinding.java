/*
 * Assigns the fragment's swipe layout, banner container, marquee text and list fields from views
 * found in the given root, and unbind nulls them so the fragment holds no views afterwards.
 */
package com.valneria.igo.bis.pick.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;
import com.valneria.igo.widgets.marquee.ScrollTextView;

public class PickSelfFragment_ViewBinding implements Unbinder {
  private PickSelfFragment target;

  public PickSelfFragment_ViewBinding(PickSelfFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the layout must
    // define all four.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llHorn = Utils.findRequiredViewAsType(source, R.id.ll_horn, "field 'llHorn'", LinearLayout.class);
    target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tvMarquee'", ScrollTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PickSelfFragment target = this.target;
    // Calling unbind a second time throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.llHorn = null;
    target.tvMarquee = null;
    target.recyclerView = null;
  }
}
