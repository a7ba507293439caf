/*
 * Reads a title and a body from two intent extras and sets them on the screen once in onCreate;
 * start builds the intent under the same keys.
 */
package com.valneria.igo.bis.recycle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;

/**
 * Shows one system message: its title and its full text.
 */
public class MessageDetailActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing extra gives null, which the TextView shows as empty text.
    setContentView(R.layout.activity_message_detail);
    ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_message_detail);
    ((TextView) findViewById(R.id.tv_message_title)).setText(getIntent().getStringExtra("param_message_title"));
    ((TextView) findViewById(R.id.tv_message_content)).setText(getIntent().getStringExtra("param_message_content"));
  }

  /**
   * subTitle is stored under the content key, so it becomes the message body shown below the
   * title.
   */
  public static void start(Activity activity, String title, String subTitle) {
    Intent intent = new Intent(activity, MessageDetailActivity.class);
    intent.putExtra("param_message_title", title);
    intent.putExtra("param_message_content", subTitle);
    activity.startActivity(intent);
  }
}
