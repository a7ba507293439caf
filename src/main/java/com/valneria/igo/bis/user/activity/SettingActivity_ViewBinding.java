/*
 * Binds SettingActivity's view fields and click handlers to a root view, ButterKnife style. The
 * constructor looks up each required view under source and assigns six fields on the target. It
 * wires five clickable views (btn_logout, tv_shake, tv_push, tv_cache and tv_about) so that a
 * click calls target.onClick(View) with the clicked view. unbind undoes all of this by nulling the
 * target's fields and removing the listeners, and it may run only once per binding.
 */
package com.valneria.igo.bis.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value afterward marks the binding as
   * released.
   */
  private SettingActivity target;

  /**
   * The click-wired views are kept so unbind can detach their listeners; viewUpdate holds the
   * tv_push view.
   */
  private View viewShake;

  private View viewUpdate;

  private View viewCleanCache;

  private View viewAbout;

  private View viewLogout;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source, naming the field in its message, so a
    // layout missing any of these views fails at bind time rather than at first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivPush = Utils.findRequiredViewAsType(source, R.id.iv_push, "field 'ivPush'", ImageView.class);
    target.ivShake = Utils.findRequiredViewAsType(source, R.id.iv_shake, "field 'ivShake'", ImageView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.ivAbout = Utils.findRequiredViewAsType(source, R.id.iv_about, "field 'ivAbout'", ImageView.class);
    // btn_logout is both a field and a click source, so it is found once as a plain View, cast to
    // Button for the field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    viewLogout = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable task, posted to
    // the main thread, has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shake, "method 'onClick'");
    viewShake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_push, "method 'onClick'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cache, "method 'onClick'");
    viewCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClick'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must call it at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivPush = null;
    target.ivShake = null;
    target.tvCacheSize = null;
    target.ivAbout = null;
    target.btnLogout = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity.
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewShake.setOnClickListener(null);
    viewShake = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
  }
}
