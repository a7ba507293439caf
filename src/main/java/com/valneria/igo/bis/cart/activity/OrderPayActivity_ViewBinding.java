/*
 * Binds OrderPayActivity's views and click handling. The constructor looks up each annotated field
 * by id and attaches a debouncing listener to four clickable views, all of which call
 * onViewClicked. unbind undoes both steps and may run only once.
 */
package com.valneria.igo.bis.cart.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.internal.CheckableImageButton;
import com.valneria.igo.R;

/**
 * The clickable views are kept in fields so unbind can remove their listeners.
 */
public class OrderPayActivity_ViewBinding implements Unbinder {
  private OrderPayActivity target;

  private View viewBalance;

  private View viewWechat;

  private View viewAlipay;

  private View viewPay;

  /**
   * Each lookup throws when the id is absent from source or the view has a different type; the
   * description string names the field or method in that error.
   */
  public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvShop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'tvShop'", TextView.class);
    target.tvPayFee = Utils.findRequiredViewAsType(source, R.id.tv_pay_fee, "field 'tvPayFee'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvBalanceState = Utils.findRequiredViewAsType(source, R.id.tv_balance_state, "field 'tvBalanceState'", TextView.class);
    target.cbBalance = Utils.findRequiredViewAsType(source, R.id.cb_balance, "field 'cbBalance'", CheckableImageButton.class);
    target.cbWechat = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'cbWechat'", CheckableImageButton.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckableImageButton.class);
    view = Utils.findRequiredView(source, R.id.ll_balance, "method 'onViewClicked'");
    viewBalance = view;
    // DebouncingOnClickListener drops a second click delivered right after the first, on top of
    // the activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onViewClicked'");
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onViewClicked'");
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onViewClicked'");
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OrderPayActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.tvTitle = null;
    target.tvHint = null;
    target.tvShop = null;
    target.tvPayFee = null;
    target.tvBalance = null;
    target.tvBalanceState = null;
    target.cbBalance = null;
    target.cbWechat = null;
    target.cbAlipay = null;

    // Removing the listeners stops further clicks from reaching a target that has been released.
    viewBalance.setOnClickListener(null);
    viewBalance = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
