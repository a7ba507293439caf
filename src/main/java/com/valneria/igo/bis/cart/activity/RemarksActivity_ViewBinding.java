/*
 * Binds the four RemarksActivity views by id in the constructor and clears them in unbind. A
 * missing view makes construction fail, and a second unbind throws because the stored activity
 * reference is already null.
 */
package com.valneria.igo.bis.cart.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class RemarksActivity_ViewBinding implements Unbinder {
  private RemarksActivity a;

  public RemarksActivity_ViewBinding(RemarksActivity a, View source) {
    this.a = a;

    a.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    a.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    a.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", EditText.class);
    a.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    RemarksActivity a = this.a;
    if (a == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind fail at the null check.
    this.a = null;

    a.tvTitle = null;
    a.tvRight = null;
    a.etRemarks = null;
    a.tvNumber = null;
  }
}
