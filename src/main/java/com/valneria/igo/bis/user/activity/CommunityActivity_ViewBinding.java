/*
 * Connects CommunityActivity's annotated fields to the views found by id under a source view, and
 * routes clicks on the clear icon and the cancel text to onViewClicked. unbind undoes all of this
 * exactly once.
 */
package com.valneria.igo.bis.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class CommunityActivity_ViewBinding implements Unbinder {

    /**
     * Stays non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private CommunityActivity target;

    /**
     * These two views are kept so that unbind can detach their click listeners.
     */
    private View ivClearView;
    private View tvCancelView;

    public CommunityActivity_ViewBinding(CommunityActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the
        // quoted string names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);

        // A single lookup serves both the field and the click listener, and castView checks the
        // type before the assignment.
        target.ivClear = Utils.castView(ivClearView = Utils.findRequiredView(source, R.id.iv_clear,
                "field 'ivClear' and method 'onViewClicked'"), R.id.iv_clear, "field 'ivClear'", ImageView.class);

        // DebouncingOnClickListener drops rapid repeated clicks before it forwards one to
        // onViewClicked.
        ivClearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.tvCancel = Utils.castView(tvCancelView = Utils.findRequiredView(source, R.id.tv_cancel,
                "field 'tvCancel' and method 'onViewClicked'"), R.id.tv_cancel, "field 'tvCancel'", TextView.class);

        tvCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CommunityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.llSearch = null;
        target.etSearch = null;
        target.ivClear = null;
        target.tvCancel = null;
        target.rvData = null;
        target.rvSearch = null;

        ivClearView.setOnClickListener(null);
        ivClearView = null;

        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }

}
