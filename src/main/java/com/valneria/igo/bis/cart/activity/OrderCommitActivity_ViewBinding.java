/*
 * Connects OrderCommitActivity's annotated fields to views in the given source view and routes
 * commit button taps to its onClick. Required lookups fail if a view is absent or has the wrong
 * type. unbind clears the fields and the listener.
 */
package com.valneria.igo.bis.cart.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class OrderCommitActivity_ViewBinding implements Unbinder {
    private OrderCommitActivity target;

    private View commitView;

    public OrderCommitActivity_ViewBinding(final OrderCommitActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
                TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'",
                RecyclerView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'",
                LinearLayout.class);
        target.tvPayFee =  Utils.findRequiredViewAsType(source, R.id.tv_pay_fee, "field 'tvPayFee'",
                TextView.class);
        // The debouncing listener drops taps that come too quickly after one another, which keeps
        // a fast double tap from opening the bag dialog twice.
        view = Utils.findRequiredView(source, R.id.tv_order_commit, "method 'onClick'");
        commitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        OrderCommitActivity target = this.target;
        // A second call finds target already null and throws, so each binding may be unbound only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.recyclerView = null;
        target.llBottom = null;
        target.tvPayFee = null;

        commitView.setOnClickListener(null);
        commitView = null;
    }
}
