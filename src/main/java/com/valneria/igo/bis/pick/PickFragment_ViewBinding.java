/*
 * Fills PickFragment's annotated view fields with views found by ID in the inflated layout, and
 * clears them again on unbind. The constructor fails, naming the field, when a required view is
 * missing or has the wrong type. Unbinding may happen once per binding.
 */
package com.valneria.igo.bis.pick;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valneria.igo.R;

public class PickFragment_ViewBinding implements Unbinder {
  private PickFragment target;

  public PickFragment_ViewBinding(PickFragment target, View source) {
    this.target = target;

    target.viewBar = Utils.findRequiredView(source, R.id.view_bar, "field 'viewBar'");
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.ivFeedback = Utils.findRequiredViewAsType(source, R.id.iv_feedback, "field 'ivFeedback'", ImageView.class);
  }

  @Override
  public void unbind() {
    PickFragment target = this.target;
    // A second unbind finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the binding no longer holds
    // the fragment.
    this.target = null;

    target.viewBar = null;
    target.ivLeft = null;
    target.llHeader = null;
    target.tvAddress = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.ivFeedback = null;
  }
}
