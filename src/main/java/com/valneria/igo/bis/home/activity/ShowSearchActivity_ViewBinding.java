/*
 * Binds ShowSearchActivity's search label, sort tabs, price arrows, result list and cart views
 * into its fields. It sends clicks on the search label, the voice icon, the comprehensive and sold
 * tabs and the price layout to the same onClick, which tells them apart by view id. The clickable
 * views are kept so unbind can remove their listeners after clearing the fields.
 */
package com.valneria.igo.bis.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class ShowSearchActivity_ViewBinding implements Unbinder {
    private ShowSearchActivity target;

    private View viewSearch;
    private View viewComplex;
    private View viewSold;
    private View viewSound;
    private View viewPrice;

    /**
     * Each required lookup throws, naming the field or method, if its id is missing from source.
     * So the activity's fields are all set once this constructor returns.
     */
    public ShowSearchActivity_ViewBinding(final ShowSearchActivity target, View source) {
        this.target = target;

        View view;
        // tv_search, tv_comprehensive and tv_sold are both fields and click targets. Each is
        // looked up once, cast to TextView for the field, and given a debounced listener that
        // forwards to onClick.
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comprehensive, "field 'tvComplex' and method 'onClick'");
        target.tvComplex = Utils.castView(view, R.id.tv_comprehensive, "field 'tvComplex'", TextView.class);
        viewComplex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sold, "field 'tvSold' and method 'onClick'");
        target.tvSold = Utils.castView(view, R.id.tv_sold, "field 'tvSold'", TextView.class);
        viewSold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views are only assigned to fields. Clicks on the price area are handled through
        // layout_price, and the cart's click listener is set by the activity itself.
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_price_top, "field 'ivTop'", ImageView.class);
        target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_price_bottom, "field 'ivBottom'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.rlCart = Utils.findRequiredViewAsType(source, R.id.rl_cart, "field 'rlCart'", RelativeLayout.class);
        target.tvCartNumber = Utils.findRequiredViewAsType(source, R.id.tv_cart_number, "field 'tvCartNumber'", TextView.class);
        // iv_sound and layout_price are click-only, so they are stored just for unbinding.
        view = Utils.findRequiredView(source, R.id.iv_sound, "method 'onClick'");
        viewSound = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_price, "method 'onClick'");
        viewPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read and then nulled first, so a second unbind throws instead of running
        // again.
        ShowSearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvSearch = null;
        target.tvComplex = null;
        target.tvSold = null;
        target.tvPrice = null;
        target.ivTop = null;
        target.ivBottom = null;
        target.recyclerView = null;
        target.rlCart = null;
        target.tvCartNumber = null;

        // Only the five views that got a listener in the constructor are detached here.
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewComplex.setOnClickListener(null);
        viewComplex = null;
        viewSold.setOnClickListener(null);
        viewSold = null;
        viewSound.setOnClickListener(null);
        viewSound = null;
        viewPrice.setOnClickListener(null);
        viewPrice = null;
    }
}
