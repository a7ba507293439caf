/*
 * Connects FlashActivity's @BindView fields to their views: the constructor looks up each id in
 * the source view, checks its type and assigns it to the matching field, and unbind later sets
 * those fields back to null. ButterKnife.bind(this) in FlashActivity.onCreate leads to this
 * constructor, with the activity's window as the source.
 */
package com.valneria.igo.bis.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valneria.igo.R;

public class FlashActivity_ViewBinding implements Unbinder {
  private FlashActivity target;

  /**
   * findRequiredViewAsType throws, naming the field, when an id is missing or holds another view
   * type, so the layout must contain all eleven ids.
   */
  public FlashActivity_ViewBinding(FlashActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'btnEmpty'", Button.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rlCart = Utils.findRequiredViewAsType(source, R.id.rlCart, "field 'rlCart'", RelativeLayout.class);
    target.tvCartNumber = Utils.findRequiredViewAsType(source, R.id.tvCartNumber, "field 'tvCartNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading and then nulling target makes a second unbind throw IllegalStateException instead of
    // clearing twice; afterwards every bound view field in the activity is null.
    FlashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.emptyView = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.btnEmpty = null;
    target.loadView = null;
    target.swipeRefreshLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.rlCart = null;
    target.tvCartNumber = null;
  }
}
