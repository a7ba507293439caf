/*
 * Binds UpdateActivity's five view fields and makes the rl_check_update row call target.onClick()
 * with no argument, matching that method's parameterless signature. unbind clears the fields and
 * the listener, and it throws if called a second time.
 */
package com.valneria.igo.bis.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  /**
   * Kept only so unbind can remove the listener it was given.
   */
  private View viewCheckUpdate;

  @UiThread
  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.ivVersionRight = Utils.findRequiredViewAsType(source, R.id.iv_version_right, "field 'ivVersionRight'", ImageView.class);
    target.ivVersionNeed = Utils.findRequiredViewAsType(source, R.id.iv_version_need, "field 'ivVersionNeed'", ImageView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    // This row is not a field on the activity, so it is looked up as a plain View only to attach
    // the debounced click handler.
    view = Utils.findRequiredView(source, R.id.rl_check_update, "method 'onClick'");
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateActivity target = this.target;
    // target is nulled before the fields are cleared, so this check detects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvVersion = null;
    target.ivVersionRight = null;
    target.ivVersionNeed = null;
    target.tvRule = null;

    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
  }
}
