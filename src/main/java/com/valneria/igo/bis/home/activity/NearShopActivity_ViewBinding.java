/*
 * Connects NearShopActivity's layout to its fields by looking up each view id in source and
 * casting it to the field's type; a missing view or wrong type fails at construction. The clear
 * button also gets a debounced click listener that calls onViewClicked. unbind reverses this by
 * nulling every field and detaching the listener. It can be called only once.
 */
package com.valneria.igo.bis.home.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;
import com.valneria.igo.widgets.MaxHeightLinearLayout;

public class NearShopActivity_ViewBinding implements Unbinder {
  private NearShopActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View clearButtonView;

  public NearShopActivity_ViewBinding(NearShopActivity target, View source) {
    this.target = target;

    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", MaxHeightLinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onViewClicked'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
    clearButtonView = view;
    // The debouncing wrapper drops a second click arriving in quick succession, so one tap
    // triggers only one clear-and-reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NearShopActivity target = this.target;
    // A second unbind finds target already null and throws rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.tvTitle = null;
    target.flContent = null;
    target.ivLocation = null;
    target.bottomView = null;
    target.etSearch = null;
    target.btnClear = null;
    target.recyclerView = null;

    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
