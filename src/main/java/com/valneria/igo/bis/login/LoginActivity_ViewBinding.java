/*
 * Binds LoginActivity's eight view fields and attaches click listeners that forward five views to
 * onViewClicked; unbind reverses both. Each clickable view is also kept in a field here so unbind
 * can detach its listener, including tvService, which has no field in the activity.
 */
package com.valneria.igo.bis.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.internal.CheckableImageButton;
import com.valneria.igo.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, after which a second unbind throws.
   */
  private LoginActivity target;

  /**
   * These view fields exist only so unbind can detach the listeners set in the constructor.
   */
  private View viewPhoneClear;

  private View viewCheckBox;

  private View viewService;

  private View viewCodeClear;

  private View viewCode;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    // findRequiredView throws with the quoted description if the id is absent, and castView then
    // checks the view type.
    view = Utils.findRequiredView(source, R.id.btnPhoneClear, "field 'btnPhoneClear' and method 'onViewClicked'");
    target.btnPhoneClear = Utils.castView(view, R.id.btnPhoneClear, "field 'btnPhoneClear'", ImageButton.class);
    viewPhoneClear = view;
    // DebouncingOnClickListener ignores a click that arrives while the previous one is still being
    // dispatched, so a quick double tap on the code button reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCode, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tvCode, "field 'tvCode'", TextView.class);
    viewCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnCodeClear, "field 'btnCodeClear' and method 'onViewClicked'");
    target.btnCodeClear = Utils.castView(view, R.id.btnCodeClear, "field 'btnCodeClear'", ImageButton.class);
    viewCodeClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    view = Utils.findRequiredView(source, R.id.checkBox, "field 'checkBox' and method 'onViewClicked'");
    target.checkBox = Utils.castView(view, R.id.checkBox, "field 'checkBox'", CheckableImageButton.class);
    viewCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvService is looked up only to attach its click listener; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.tvService, "method 'onViewClicked'");
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of detaching listeners twice.
    this.target = null;

    target.tvTitle = null;
    target.etPhone = null;
    target.btnPhoneClear = null;
    target.tvCode = null;
    target.etCode = null;
    target.btnCodeClear = null;
    target.btnLogin = null;
    target.checkBox = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // callbacks that capture target.
    viewPhoneClear.setOnClickListener(null);
    viewPhoneClear = null;
    viewCode.setOnClickListener(null);
    viewCode = null;
    viewCodeClear.setOnClickListener(null);
    viewCodeClear = null;
    viewCheckBox.setOnClickListener(null);
    viewCheckBox = null;
    viewService.setOnClickListener(null);
    viewService = null;
  }
}
