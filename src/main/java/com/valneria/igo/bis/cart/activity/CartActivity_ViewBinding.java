/*
 * Fills CartActivity's nine bound fields with views looked up by id in the source view, throwing
 * if a required view is missing or has the wrong type. Clicks on the footer check button and the
 * order button go to onViewClicked through ButterKnife's debouncing listener, which drops rapid
 * repeat clicks. unbind nulls every field and detaches both listeners; because the target is
 * cleared on the first call, a second call throws.
 */
package com.valneria.igo.bis.cart.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.internal.CheckableImageButton;
import com.valneria.igo.R;

public class CartActivity_ViewBinding implements Unbinder {
  private CartActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View cbCartFooterView;
  private View tvOrderAddView;

  public CartActivity_ViewBinding(final CartActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llCartFooter = Utils.findRequiredViewAsType(source, R.id.llCartFooter, "field 'llCartFooter'", LinearLayout.class);
    target.rlCartCb = Utils.findRequiredViewAsType(source, R.id.rlCartCb, "field 'rlCartCb'", LinearLayout.class);
    View view;
    // The description string is used in the error message if the view is absent.
    view = Utils.findRequiredView(source, R.id.cbCartFooter, "field 'cbCartFooter' and method 'onViewClicked'");
    target.cbCartFooter = Utils.castView(view, R.id.cbCartFooter, "field 'cbCartFooter'", CheckableImageButton.class);
    cbCartFooterView = view;
    // Both listeners forward to the same handler, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tvPay, "field 'tvPay'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvOrderAdd, "field 'tvOrderAdd' and method 'onViewClicked'");
    target.tvOrderAdd = Utils.castView(view, R.id.tvOrderAdd, "field 'tvOrderAdd'", TextView.class);
    tvOrderAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CartActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.llCartFooter = null;
    target.rlCartCb = null;
    target.cbCartFooter = null;
    target.tvPay = null;
    target.tvCoupon = null;
    target.tvOrderAdd = null;

    // Clearing the listeners stops the views from holding the activity through the listeners'
    // captured target.
    cbCartFooterView.setOnClickListener(null);
    cbCartFooterView = null;
    tvOrderAddView.setOnClickListener(null);
    tvOrderAddView = null;
  }
}
