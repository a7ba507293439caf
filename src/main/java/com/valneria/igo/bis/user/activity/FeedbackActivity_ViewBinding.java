/*
 * Connects FeedbackActivity to its layout. Each bound field is looked up in source and assigned,
 * and the submit, contact and history views get listeners that forward to onViewClicked. unbind
 * reverses all of this and may run only once.
 */
package com.valneria.igo.bis.user.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View viewSubmit;

  private View viewContact;

  private View viewHistory;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method in the error that is raised when the id is
    // missing from the layout.
    target.viewFeedback = Utils.findRequiredView(source, R.id.view_feedback, "field 'viewFeedback'");
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'editText'", EditText.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    viewSubmit = view;
    // DebouncingOnClickListener ignores a click that arrives before handling of the previous click
    // has finished, which keeps one tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_customer_service, "method 'onViewClicked'");
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback_history, "method 'onViewClicked'");
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The order cb1 to cb5 is kept, and onViewClicked depends on it: list index 4 (cb5) maps to
    // questionType 0 and the others to index + 1.
    target.checkBoxes = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.cb1, "field 'checkBoxes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb2, "field 'checkBoxes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb3, "field 'checkBoxes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb4, "field 'checkBoxes'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb5, "field 'checkBoxes'", CheckBox.class));
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag, so a second call throws.
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFeedback = null;
    target.editText = null;
    target.tvPhoto = null;
    target.gv = null;
    target.checkBoxes = null;

    // Listeners are removed so these views no longer call back into the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
  }
}
