/*
 * Binds the three views of PickGoodsActivity by id in the constructor and clears them in unbind;
 * findRequiredViewAsType throws when a view is missing or has another type, naming the field in
 * its message.
 */
package com.valneria.igo.bis.pick.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class PickGoodsActivity_ViewBinding implements Unbinder {
    private PickGoodsActivity target;

    public PickGoodsActivity_ViewBinding(PickGoodsActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field " +
                "'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        PickGoodsActivity target = this.target;
        // A second unbind finds target null and throws, so unbinding works only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvTitle = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
