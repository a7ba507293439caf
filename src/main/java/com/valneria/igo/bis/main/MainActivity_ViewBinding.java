/*
 * Connects MainActivity's views for ButterKnife. Each of the four tab containers gets a debouncing
 * click listener that calls onViewClicked. The tab icons and labels are gathered into ivTabs and
 * tvTabs in home, category, pick, user order, the order MainActivity uses as tab indexes 0 to 3.
 * unbind undoes all of this and can run only once.
 */
package com.valneria.igo.bis.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private MainActivity target;

  /**
   * The container views are kept only so unbind can remove their listeners.
   */
  private View homeTabView;

  private View categoryTabView;

  private View pickTabView;

  private View userTabView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the text names this binding
    // in that error.
    view = Utils.findRequiredView(source, R.id.cv_home, "method 'onViewClicked'");
    homeTabView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has posted its
    // re-enable, on top of MainActivity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_category, "method 'onViewClicked'");
    categoryTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_pick, "method 'onViewClicked'");
    pickTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_user, "method 'onViewClicked'");
    userTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The argument order sets the list indexes, so reordering these ids would change which icon
    // animates and which label is selected for a tab.
    target.ivTabs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivTabs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'ivTabs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_pick, "field 'ivTabs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivTabs'", ImageView.class));
    target.tvTabs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvTabs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvTabs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_pick, "field 'tvTabs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvTabs'", TextView.class));
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTabs = null;
    target.tvTabs = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    categoryTabView.setOnClickListener(null);
    categoryTabView = null;
    pickTabView.setOnClickListener(null);
    pickTabView = null;
    userTabView.setOnClickListener(null);
    userTabView = null;
  }
}
