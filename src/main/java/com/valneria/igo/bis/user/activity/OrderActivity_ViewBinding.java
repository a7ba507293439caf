/*
 * Connects the order screen's title, pull-to-refresh container and list to the views with matching
 * ids, and clears those fields on unbind. Each lookup throws if the view is missing or has another
 * type, so the layout must contain all three.
 */
package com.valneria.igo.bis.user.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class OrderActivity_ViewBinding implements Unbinder {
    private OrderActivity target;

    public OrderActivity_ViewBinding(OrderActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_orders, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_orders, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderActivity target = this.target;
        // The target is nulled first, so a repeated unbind throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
