/*
 * Connects a PaySuccessActivity to the views under a root view. The constructor finds six views by
 * id and stores them in the activity's fields. It also finds the go-home button, which is used
 * only for clicks. Both the pick button and the go-home button get debounced listeners that call
 * the activity's single onViewClicked handler. unbind undoes this and may run only once after
 * construction.
 */
package com.valneria.igo.bis.cart.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;

/**
 * 支付成功界面视图绑定
 *
 */
public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  /**
   * Kept so unbind can detach the listener from the pick button; clickableView does the same for
   * the go-home button, which has no activity field.
   */
  private View btnPickView;
  private View clickableView;

  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The pick button is both a field and a click target, so it is found as a plain View first,
    // then cast for the field and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.btn_pick, "field 'btnPick' and method 'onViewClicked'");
    target.btnPick = Utils.castView(view, R.id.btn_pick, "field 'btnPick'", Button.class);
    btnPickView = view;
    btnPickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_graph, "field 'recyclerView'", RecyclerView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);

    clickableView = Utils.findRequiredView(source, R.id.btn_go_home, "method 'onViewClicked'");
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnPick = null;
    target.tvGoodsNum = null;
    target.recyclerView = null;
    target.tvFee = null;
    target.tvOrderId = null;

    // Removing the listeners lets go of the anonymous classes that hold the activity.
    btnPickView.setOnClickListener(null);
    btnPickView = null;
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
