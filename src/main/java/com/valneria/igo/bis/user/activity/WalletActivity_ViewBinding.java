/*
 * Connects WalletActivity's annotated fields to the views in a source view. It wires the detail
 * button, the retry button, both agreement texts and the charge button to the single onViewClicked
 * handler. These five clickable views are found once, cast into the matching fields and also kept
 * here, so that unbind can remove their listeners. After unbind clears every field and listener,
 * the target reference is null and a second unbind throws.
 */
package com.valneria.igo.bis.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;
import com.valneria.igo.widgets.NumberRunningTextView;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it so that a repeated call is rejected.
   */
  private WalletActivity target;

  private View viewTvRight;

  private View viewTvAgreement1;

  private View viewTvAgreement2;

  private View viewBtnEmpty;

  private View viewBtnCharge;

  /**
   * Clickable views are looked up untyped first, so the same instance can be cast into its field
   * and also receive a DebouncingOnClickListener. That listener drops taps arriving while an
   * earlier click is still pending, and the activity's isFastClick check adds a second guard. Any
   * missing or mistyped view throws here, naming the field it was meant for.
   */
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The title-bar text and the retry, agreement and charge views all share onViewClicked, which
    // must dispatch on the view id.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_empty, "field 'btnEmpty' and method 'onViewClicked'");
    target.btnEmpty = Utils.castView(view, R.id.btn_empty, "field 'btnEmpty'", Button.class);
    viewBtnEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loadView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'loadView'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement1, "field 'tvAgreement1' and method 'onViewClicked'");
    target.tvAgreement1 = Utils.castView(view, R.id.tv_agreement1, "field 'tvAgreement1'", TextView.class);
    viewTvAgreement1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", NumberRunningTextView.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.chargeGrid, "field 'gv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement2, "field 'tvAgreement2' and method 'onViewClicked'");
    target.tvAgreement2 = Utils.castView(view, R.id.tv_agreement2, "field 'tvAgreement2'", TextView.class);
    viewTvAgreement2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_charge, "field 'btnCharge' and method 'onViewClicked'");
    target.btnCharge = Utils.castView(view, R.id.btn_charge, "field 'btnCharge'", Button.class);
    viewBtnCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // The reference is copied and the field nulled first, so a later call sees null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, including the ones that are not clickable, so the activity
    // keeps no view references after unbind.
    target.tvTitle = null;
    target.tvRight = null;
    target.emptyView = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.btnEmpty = null;
    target.loadView = null;
    target.scrollView = null;
    target.tvAgreement1 = null;
    target.tvMoney = null;
    target.gv = null;
    target.tvAgreement2 = null;
    target.btnCharge = null;

    // Listeners are removed before the stored views are dropped, so none of the five views still
    // holds a handler that reaches the released activity.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvAgreement1.setOnClickListener(null);
    viewTvAgreement1 = null;
    viewTvAgreement2.setOnClickListener(null);
    viewTvAgreement2 = null;
    viewBtnEmpty.setOnClickListener(null);
    viewBtnEmpty = null;
    viewBtnCharge.setOnClickListener(null);
    viewBtnCharge = null;
  }
}
