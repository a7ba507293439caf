/*
 * Shows a title bar and loads one URL in a WebView built in code. The title and URL come from the
 * start intent or, after recreation, from saved state, and both are saved again for the next
 * recreation. Only encoding and file-access settings are changed, and the view is torn down in
 * onDestroy the same way as in WebActivity.
 */
package com.valneria.igo.bis.recycle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.util.ToastUtils;

/**
 * 显示文本文件的WEB活动
 */
public class WebFileActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;

    WebView webView;

    String title;
    String fileUrl;

    public static void start(Context context, String title, String fileUrl) {
        Intent intent = new Intent(context, WebFileActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_file", fileUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_file);
        ButterKnife.bind(this);

        // Saved state is used only when both keys are present; otherwise both values come from the
        // intent.
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_title") && savedInstanceState.containsKey("extra_file")) {
            title = savedInstanceState.getString("extra_title");
            fileUrl = savedInstanceState.getString("extra_file");
        } else {
            Intent intent = getIntent();
            title = intent.getStringExtra("extra_title");
            fileUrl = intent.getStringExtra("extra_file");
        }

        tvTitle.setText(title);

        try {
            // A failing constructor shows a reinstall hint and finishes before webView is set,
            // which is why onDestroy checks it for null.
            webView = new WebView(this);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongWithIcon("系统浏览器异常\n请卸载后重装Android System WebView", R.drawable.ic_error);
            finish();
            return;
        }

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 禁止WebView回弹效果
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.addView(webView);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(false); // 能否访问本地文件
        settings.setAllowFileAccessFromFileURLs(false); // 禁止file协议访问文件
        settings.setAllowUniversalAccessFromFileURLs(false); // 禁止通过file协议加载的JS代码读取其他的本地文件

        // onCreate already runs on the UI thread, so runOnUiThread performs the load immediately
        // rather than posting it.
        runOnUiThread(() -> webView.loadUrl(fileUrl));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_title", title);
        outState.putString("extra_file", fileUrl);
    }

    @Override
    protected void onDestroy() {
        // Loads a blank page and detaches the view from its parent before destroy() is called.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.clearCache(true);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
