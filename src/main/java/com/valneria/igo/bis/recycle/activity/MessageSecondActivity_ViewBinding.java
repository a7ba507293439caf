/*
 * Assigns MessageSecondActivity's three @BindView fields from views looked up by id in the given
 * source view, where each lookup is required to find a view of the declared type, and sets them
 * back to null on unbind.
 */
package com.valneria.igo.bis.recycle.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class MessageSecondActivity_ViewBinding implements Unbinder {
  private MessageSecondActivity target;

  public MessageSecondActivity_ViewBinding(MessageSecondActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageSecondActivity target = this.target;
    // unbind can run once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
