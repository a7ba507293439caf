/*
 * Looks up the help screen's title view and expandable list by id, assigns them to the target's
 * fields, and nulls them on unbind. A missing or wrongly typed view makes construction fail.
 */
package com.valneria.igo.bis.user.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;
import com.valneria.igo.widgets.AnimatedExpandableListView;

public class HelpCenterActivity_ViewBinding implements Unbinder {
  /**
   * Nulled on unbind, so a second unbind can be detected.
   */
  private HelpCenterActivity target;

  public HelpCenterActivity_ViewBinding(HelpCenterActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", AnimatedExpandableListView.class);
  }

  @Override
  public void unbind() {
    HelpCenterActivity target = this.target;
    // After the first unbind, target is null and any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lv = null;
  }
}
