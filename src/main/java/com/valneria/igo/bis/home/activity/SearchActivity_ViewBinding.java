/*
 * Binds the search screen's input field and result list into SearchActivity's fields, and sends
 * clicks on the voice and OK buttons to its onClick. It keeps those two button views so that
 * unbind can detach their listeners. unbind clears everything the constructor set and may run only
 * once per binding.
 */
package com.valneria.igo.bis.home.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View viewSound;
    private View viewBack;

    /**
     * Each required lookup throws, naming the field or method, if the id is absent from source. So
     * a layout that lacks any of these four ids fails here rather than later with a null field.
     */
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_voice, "method 'onClick'");
        viewSound = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read and then nulled first, so a second unbind throws instead of clearing
        // views that are already gone.
        SearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etSearch = null;
        target.recyclerView = null;

        viewSound.setOnClickListener(null);
        viewSound = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
