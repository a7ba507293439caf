/*
 * Binds the title, the no-coupon row, its icon and the coupon list of a ValidCouponActivity by id
 * in the constructor, and construction fails if any of them is missing. unbind sets those fields
 * to null. It may run only once: it clears target first, so a second call throws.
 */
package com.valneria.igo.bis.cart.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

/**
 * Class Name: ValidCouponActivity_ViewBinding
 *
 */
public class ValidCouponActivity_ViewBinding implements Unbinder {
  private ValidCouponActivity target;

  public ValidCouponActivity_ViewBinding(ValidCouponActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // rlNone and ivNone are the row and icon that ValidCouponActivity uses for choosing no coupon.
    target.rlNone = Utils.findRequiredViewAsType(source, R.id.rl_none, "field 'rlNone'", RelativeLayout.class);
    target.ivNone = Utils.findRequiredViewAsType(source, R.id.iv_none, "field 'ivNone'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ValidCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rlNone = null;
    target.ivNone = null;
    target.recyclerView = null;
  }
}
