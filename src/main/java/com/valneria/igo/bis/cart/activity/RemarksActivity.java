/*
 * Edits an order remark. start opens the screen for a result and passes in the current remark.
 * onCreate fills the field with that remark and keeps a character counter. The right-hand label or
 * the keyboard's go action calls submitRemarks, which checks the text, hides the keyboard and
 * returns the text as RESULT_OK under the same extra key. Both back paths hide the keyboard and
 * leave without setting a result.
 */
package com.valneria.igo.bis.cart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.util.KeyboardUtils;
import com.valneria.igo.util.RegexUtils;
import com.valneria.igo.util.ToastUtils;

/**
 * 订单备注页面
 */
public class RemarksActivity extends BaseActivity {

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_right)
  TextView tvRight;
  @BindView(R.id.et_remarks)
  EditText etRemarks;
  @BindView(R.id.tv_number)
  TextView tvNumber;

  /**
   * 启动备注页面
   */
  public static void start(Activity activity, String remakrs, int requestCode) {
    Intent intent = new Intent(activity, RemarksActivity.class);
    intent.putExtra("param_remarks", remakrs);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * 提交备注
   */
  private void submitRemarks(String remarks) {
    // A null argument means the field is read; the text is trimmed, so input of only spaces
    // becomes an empty remark.
    if (remarks == null) {
      remarks = etRemarks.getText().toString().trim();
    }

    // An empty remark skips the check and is returned as an empty string. A non-empty one must
    // match the allowed-character pattern in full, or a toast is shown and the screen stays open.
    if (!TextUtils.isEmpty(remarks)) {
      if (!RegexUtils.matches2("^[\\u4e00-\\u9fa5A-Za-z0-9\\\uff08\\\uff09\\(\\)\\\uff1a\\\uff1b\\\u3001\\\uff0c\\\u3002\\\uff01\\\uff1f\\:\\;\\,\\.\\!\\?]+$", remarks)) {
        ToastUtils.show("不能包含特殊字符");
        return;
      }
    }

    KeyboardUtils.hideSoftInput(etRemarks);

    Intent data = new Intent();
    data.putExtra("param_remarks", remarks);
    setResult(Activity.RESULT_OK, data);
    finish();
  }

  @Override
  public void back(View view) {
    KeyboardUtils.hideSoftInput(etRemarks);
    super.back(view);
  }

  /**
   * 点击返回键时触发事件
   */
  @Override
  public void onBackPressed() {
    // While stateSaved is set, the back press is ignored and the screen stays.
    if (stateSaved) {
      return;
    }
    KeyboardUtils.hideSoftInput(etRemarks);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_remarks);
    ButterKnife.bind(this);
    tvTitle.setText("添加备注");
    tvRight.setText("完成");
    tvRight.setVisibility(View.VISIBLE);
    tvRight.setOnClickListener(this::onLabelClick);

    // The watcher is added before the prefilled text is set, so the counter also shows the
    // starting length: a 12-character remark shows 12/50字. It only displays the count and does not
    // limit input.
    etRemarks.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {

        tvNumber.setText(String.format("%s/50字", s.length()));

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // Returning true consumes every editor action, but only the go action submits.
    etRemarks.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_GO) {
        submitRemarks(null);
      }
      return true;
    });

    String remarks = getIntent().getStringExtra("param_remarks");
    etRemarks.requestFocus();
    etRemarks.setText(remarks);
    if (!TextUtils.isEmpty(remarks)) {
      etRemarks.setSelection(remarks.length());
    }
  }

  public void onLabelClick(View v) {
    // The right label submits the field's text; for any other TextView passed here, its own text
    // is submitted as the remark.
    submitRemarks(v == tvRight ? null : ((TextView) v).getText().toString());
  }
}
