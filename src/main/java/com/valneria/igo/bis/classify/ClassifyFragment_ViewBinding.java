/*
 * Binds the classify screen's views to fields of a ClassifyFragment and wires its clickable views
 * to the fragment's single click handler. The constructor looks up each view in the source
 * hierarchy by resource id and stores it in the matching target field. For the nine clickable
 * views it also installs a debouncing listener that forwards to target.onViewClicked. unbind()
 * later nulls those fields and detaches the listeners. It must run exactly once after construction
 * and before the fragment drops its view.
 */
package com.valneria.igo.bis.classify;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valneria.igo.R;
import com.valneria.igo.widgets.ShadowLayout;

/**
 * Keeps the bound fragment plus every view that got a listener, because unbind needs them again to
 * remove those listeners.
 */
public class ClassifyFragment_ViewBinding implements Unbinder {
  private ClassifyFragment target;

  /**
   * Only views with a click listener are stored here; views bound purely to target fields are not
   * kept, since unbind just nulls the target field for them.
   */
  private View btnEmptyView;
  private View tvComplexView;
  private View tvSoldView;
  private View ivCfySubView;
  private View ivCartView;
  private View tvBalanceView;
  /**
   * These three views are bound for clicks only: the fragment has no field for them, so this class
   * holds the sole reference used to detach their listeners.
   */
  private View extraClickViewOne;
  private View extraClickViewTwo;
  private View extraClickViewThree;

  /**
   * Each required lookup fails with a message built from the quoted description if the id is
   * absent from source, so the layout must contain every id used below.
   */
  public ClassifyFragment_ViewBinding(final ClassifyFragment target, View source) {
    this.target = target;

    View view;
    target.spaceBar = Utils.findRequiredViewAsType(source, R.id.space_bar_aim, "field 'spaceBar'", Space.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // Lookup and cast are split so the same View instance is stored in the fragment field,
    // remembered here for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_empty, "field 'btnEmpty' and method 'onViewClicked'");
    target.btnEmpty = Utils.castView(view, R.id.btn_empty, "field 'btnEmpty'", Button.class);
    btnEmptyView = view;
    // The debouncing listener drops rapid repeat taps. Since every clickable view calls the same
    // onViewClicked, the fragment must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadView = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'loadView'", LinearLayout.class);
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'clContainer'", ConstraintLayout.class);
    target.rvCfy = Utils.findRequiredViewAsType(source, R.id.rv_r_classify, "field 'rvCfy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_complex, "field 'tvComplex' and method 'onViewClicked'");
    target.tvComplex = Utils.castView(view, R.id.tv_complex, "field 'tvComplex'", TextView.class);
    tvComplexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_sold, "field 'tvSold' and method 'onViewClicked'");
    target.tvSold = Utils.castView(view, R.id.tv_sold, "field 'tvSold'", TextView.class);
    tvSoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewCfySub = Utils.findRequiredView(source, R.id.view_r_classify, "field 'viewCfySub'");
    target.tabCfySub = Utils.findRequiredViewAsType(source, R.id.tab_r_classify, "field 'tabCfySub'", TabLayout.class);
    target.slCfySub = Utils.findRequiredViewAsType(source, R.id.sl_classify, "field 'slCfySub'", ShadowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_r_classify, "field 'ivCfySub' and method 'onViewClicked'");
    target.ivCfySub = Utils.castView(view, R.id.iv_r_classify, "field 'ivCfySub'", ImageView.class);
    ivCfySubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvCfySub = Utils.findRequiredViewAsType(source, R.id.rv_classify, "field 'rvCfySub'", RecyclerView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_cart, "field 'ivCart' and method 'onViewClicked'");
    target.ivCart = Utils.castView(view, R.id.iv_cart, "field 'ivCart'", ImageView.class);
    ivCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCartNumber = Utils.findRequiredViewAsType(source, R.id.tv_cart_number, "field 'tvCartNumber'", TextView.class);
    target.tvZero = Utils.findRequiredViewAsType(source, R.id.tv_zero, "field 'tvZero'", TextView.class);
    target.llPriceCart = Utils.findRequiredViewAsType(source, R.id.ll_price_cart, "field 'llPriceCart'", LinearLayout.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_balance, "field 'tvBalance' and method 'onViewClicked'");
    target.tvBalance = Utils.castView(view, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    tvBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Search, inbox and the price sort area only need click handling, so the description names
    // just the method and nothing is assigned on the target.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    extraClickViewOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_inbox, "method 'onViewClicked'");
    extraClickViewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_price, "method 'onViewClicked'");
    extraClickViewThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reverses the constructor: clears the fragment's view fields so it no longer holds views after
   * this call, then removes each listener so taps cannot reach the fragment.
   */
  @Override
  public void unbind() {
    ClassifyFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before the cleanup work, so even a call that fails part way is not
    // retried as if still bound.
    this.target = null;

    target.spaceBar = null;
    target.emptyView = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.btnEmpty = null;
    target.loadView = null;
    target.clContainer = null;
    target.rvCfy = null;
    target.tvComplex = null;
    target.tvPrice = null;
    target.ivTop = null;
    target.ivBottom = null;
    target.tvSold = null;
    target.viewCfySub = null;
    target.tabCfySub = null;
    target.slCfySub = null;
    target.ivCfySub = null;
    target.rvCfySub = null;
    target.rvGoods = null;
    target.ivCart = null;
    target.tvCartNumber = null;
    target.tvZero = null;
    target.llPriceCart = null;
    target.tvPay = null;
    target.tvTotal = null;
    target.tvBalance = null;

    // Listeners are removed before the stored views are dropped; afterwards the views no longer
    // hold a path back to the fragment.
    btnEmptyView.setOnClickListener(null);
    btnEmptyView = null;
    tvComplexView.setOnClickListener(null);
    tvComplexView = null;
    tvSoldView.setOnClickListener(null);
    tvSoldView = null;
    ivCfySubView.setOnClickListener(null);
    ivCfySubView = null;
    ivCartView.setOnClickListener(null);
    ivCartView = null;
    tvBalanceView.setOnClickListener(null);
    tvBalanceView = null;
    extraClickViewOne.setOnClickListener(null);
    extraClickViewOne = null;
    extraClickViewTwo.setOnClickListener(null);
    extraClickViewTwo = null;
    extraClickViewThree.setOnClickListener(null);
    extraClickViewThree = null;
  }
}
