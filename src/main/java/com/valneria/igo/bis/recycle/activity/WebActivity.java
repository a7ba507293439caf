/*
 * Hosts a hybrid page in a WebView from the smtt SDK that is built in code. It loads the URL
 * passed at start or restored from saved state, and keeps every navigation inside that view. Page
 * scripts reach the JsBridge object as $App to start a login, read market and signing data, and
 * request a coupon payment; user credentials are included in that data only while the current page
 * shares the host of the starting URL. A payment request fills payParam and opens a bottom sheet,
 * and the chosen method's result comes back through ActivityHandler or a WxPayEvent, ends in
 * onPaySuccess or onPayFailed, and is reported to the page by calling callJsCouponPayAfterAndroid.
 * The flags payAllowed, payInProgress and payByWechat block a second payment until the first is
 * settled or the activity resumes after a WeChat payment.
 */
package com.valneria.igo.bis.recycle.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valneria.igo.AppSingletons;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.FetchBaseInfo;
import com.valneria.igo.bean.WebPayParamBean;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.pay.AlipayResult;
import com.valneria.igo.bis.pay.PayHelper;
import com.valneria.igo.event.WxPayEvent;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.util.Rxs;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.AlertDialogBuilder;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Hybrid 活动（带进度条的）
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Created in onCreate rather than in the layout so a failing constructor can be caught and the
     * activity closed; set back to null in onDestroy.
     */
    WebView webView;

    /**
     * Receives payment result messages from PayHelper; handlePayMessage lists the message codes it
     * acts on.
     */
    ActivityHandler handler;

    /**
     * Starting URL, kept across recreation through onSaveInstanceState; its host is the reference
     * for the credential check in buildBaseInfoJson.
     */
    String url;
    /**
     * Volatile because onPageStarted writes it while fetchBaseInfoAndroid may read it from another
     * thread.
     */
    volatile String pageUrl; // 当前显示的页面，与 url 同一主机时才能取得用户信息
    /**
     * Last payment request parsed from the page, replaced on each nativeCouponPayAndroid call;
     * onClick and notifyCouponPayResult read it, and the dialog is only shown once it holds both
     * payment parameter objects.
     */
    WebPayParamBean payParam;
    /**
     * Set when a payment method is chosen; together with payByWechat it lets onResume unlock
     * payment after returning from WeChat.
     */
    boolean payInProgress;
    boolean payByWechat;
    /**
     * Cleared on picking a method and set again by onPaySuccess, onPayFailed or onResume, so
     * showPayDialog and onClick ignore input while a payment is open.
     */
    boolean payAllowed = true; // 是否允许发起支付
    /**
     * Checked and reset in onResume, so the base info is pushed at most once per login request.
     */
    boolean pendingLogin = false; // true 表示用户发起了登录，回传基础信息

    /**
     * Holds the activity only weakly, so queued messages don't keep a finished activity in memory;
     * a message arriving after the activity is collected is dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<WebActivity> activityRef;

        ActivityHandler(WebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebActivity activity = activityRef.get();
            if (activity != null) {
                activity.handlePayMessage(msg);
            }
        }
    }

    /**
     * Built on the first showPayDialog call and reused afterwards, together with sheetBehavior.
     */
    BottomSheetDialog payDialog;
    BottomSheetBehavior sheetBehavior;

    /**
     * Does nothing when context is null or url is empty, so callers need no checks of their own.
     */
    public static void start(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Records the page being loaded so buildBaseInfoJson compares hosts against the page
            // actually shown, not the starting URL.
            pageUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String log = "shouldOverrideUrlLoading URL: " + url;
            // Loading the URL in this same view and returning true keeps every link, on any host,
            // inside this activity; each such load passes through onPageStarted and updates
            // pageUrl.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            String log = "onReceivedError DESC: " + description;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Same handling as the string variant, for the request-based callback.
            String url = request.getUrl().toString();
            String log = "shouldOverrideUrlLoading REQUEST: " + url;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            String log = "onReceivedError: " + error.getDescription();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Both buttons cancel the failed load and Refresh also reloads the page; the dialog
            // can't be closed with back or an outside tap, so the user must pick one.
            AlertDialogBuilder builder = new AlertDialogBuilder(WebActivity.this);
            builder.setTitleRes(android.R.string.dialog_alert_title);
            builder.setTitleGravity(Gravity.CENTER);
            builder.setMessageRes(R.string.alert_ssl_error);
            builder.setMessageGravity(Gravity.CENTER);
            builder.setNegativeRes(R.string.close);
            builder.setNegativeListener(v -> handler.cancel());
            builder.setPositiveRes(R.string.refresh);
            builder.setPositiveListener(v -> {
                handler.cancel();
                view.reload();
            });
            builder.setBackCancelable(false);
            builder.setOutsideCancelable(false);
            builder.show();
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            // Alerts become toasts instead of dialogs; result.confirm() must still run so the
            // script that called alert() continues, and returning true marks the alert as handled.
            if (!TextUtils.isEmpty(message)) {
                showLongToast(message);
            }
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden; any lower value shows it again and sets it, e.g. a new
            // load reporting 10 makes the hidden bar reappear at 10.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // An empty title or the fixed default title leaves the previous title in place.
            if (!TextUtils.isEmpty(title) && !TextUtils.equals(title, "24爱购 -- 智能便利店")) {
                tvTitle.setText(title);
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Views must be bound before frameLayout is used below.
        ButterKnife.bind(this);
        // Needed to receive WxPayEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // If the WebView can't be built, the user is told to reinstall the system WebView and the
        // activity finishes before the fields below are set, which is why onDestroy checks webView
        // for null.
        try {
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
        handler = new ActivityHandler(this);

        // 清除缓存
        webView.clearHistory();
        webView.clearCache(true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 设置可以运行JS脚本
        settings.setDefaultTextEncodingName("UTF-8"); // 设置默认编码为 UTF-8
        settings.setAppCacheEnabled(false); // 是否使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存的内容
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false); // 能否访问本地文件
        settings.setAllowFileAccessFromFileURLs(false); // 禁止file协议访问文件
        settings.setAllowUniversalAccessFromFileURLs(false); // 禁止通过file协议加载的JS代码读取其他的本地文件
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持多窗口
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 设置可以支持混合模式或禁止https和http混合
        }

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(this.chromeClient);

        // 注册JS接口
        webView.addJavascriptInterface(new JsBridge(), "$App");

        // Saved state wins over the intent, so after recreation the starting URL is loaded again,
        // not the last page visited.
        if (savedInstanceState != null && savedInstanceState.containsKey("web_url")) {
            url = savedInstanceState.getString("web_url");
        } else {
            url = getIntent().getStringExtra("web_url");
        }
        webView.loadUrl(url);
    }

    /** 供H5调用的JS接口 */
    public class JsBridge {

        // 用户登录
        @JavascriptInterface
        public void nativeLoginAndroid() {
            // Sets pendingLogin so onResume pushes fresh base info to the page once the user
            // returns from LoginActivity; a call that isFastClick rejects does neither.
            Rxs.runOnNewTask(() -> {
                if (isFastClick()) return;
                pendingLogin = true;
                LoginActivity.start(WebActivity.this);
            });
        }

        // 获取基本信息
        @JavascriptInterface
        public String fetchBaseInfoAndroid() {
            // The JSON string is returned straight to the calling script as the call's result.
            return buildBaseInfoJson();
        }

        // 发起支付
        @JavascriptInterface
        public void nativeCouponPayAndroid(String json) {
            String log = "nativeCouponPayAndroid: " + json;
            Rxs.runOnNewTask(() -> {
                try {
                    // Both wxParam and zfbParam must be present before the dialog opens; a null
                    // result, a missing parameter or a parse exception ends the call silently, so
                    // the page gets no callback.
                    payParam = AppSingletons.JsonUtils.fromJson(json, WebPayParamBean.class);
                    if (payParam == null
                            || payParam.getWxParam() == null
                            || payParam.getZfbParam() == null) {
                        return;
                    }
                    showPayDialog();
                } catch (Exception e) {
                    // ignore
                }
            });
        }
    }

    private void showPayDialog() {
        // Returns early for rapid repeats and while a payment is still open.
        if (isFastClick()) return;
        if (!payAllowed) return;

        if (payDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_pay_dialog, null);
            TextView alipay = view.findViewById(R.id.tv_alipay);
            TextView wechat = view.findViewById(R.id.tv_wechat);
            TextView cancel = view.findViewById(R.id.tv_cancel);
            alipay.setText("支付宝");
            wechat.setText("微信");
            alipay.setOnClickListener(this);
            wechat.setOnClickListener(this);
            cancel.setOnClickListener(this);

            payDialog = new BottomSheetDialog(this);
            payDialog.setContentView(view);
            View parent = (View) view.getParent();
            sheetBehavior = BottomSheetBehavior.from(parent);
            // measure(0, 0) uses an unspecified spec for both sides, so the measured height is the
            // content's natural height; using it as the peek height makes the collapsed sheet show
            // all of it.
            view.measure(0, 0);
            sheetBehavior.setPeekHeight(view.getMeasuredHeight());
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            parent.setLayoutParams(params);
        }
        // Reset to collapsed on every show, so a sheet dragged to another state last time reopens
        // at the peek height.
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        payDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) return;
        if (!payAllowed) return;

        switch (v.getId()) {
            case R.id.tv_alipay:
                // Flags are set before PayHelper is called so further clicks and new dialogs are
                // refused until a result resets them; payParam is non-null here because the dialog
                // only opens after a valid parse.
                payInProgress = true;
                payAllowed = false;
                payByWechat = false;
                // handlePayMessage reads message 1 as the Alipay result map.
                PayHelper.payAlipay(this, handler, payParam.getZfbParam().getSign());
                payDialog.dismiss();
                break;
            case R.id.tv_wechat:
                payInProgress = true;
                payAllowed = false;
                payByWechat = true;
                // The outcome is handled in onEventMainThread, and onResume also unlocks payment
                // for this path.
                PayHelper.payWechat(handler, payParam.getWxParam());
                payDialog.dismiss();
                break;
            case R.id.tv_cancel:
                // Cancel only closes the sheet; no flag changes and the page gets no callback.
                payDialog.dismiss();
                break;
        }
    }

    private void handlePayMessage(Message msg) {
        // Message 1 carries a result map and message -1 an error string; other codes are ignored.
        switch (msg.what) {
            case 1:
                AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
                String log = "支付宝支付结果：" + result;
                String resultStatus = result.getResultStatus();
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    onPaySuccess();
                } else if (TextUtils.equals(resultStatus, "6001")){
                    onPayFailed("取消支付");
                } else {
                    // 其他 resultStatus 按支付失败处理
                    onPayFailed(TextUtils.isEmpty(result.getMemo()) ? "订单支付失败" : result.getMemo());
                }
                break;
            case -1:
                onPayFailed((String) msg.obj);
                break;
        }
    }

    /** 基础信息 */
    private String buildBaseInfoJson() {
        // Market data and a signature are always included; sign and timestamp are elements 1 and 2
        // of the array from RequestSigner.buildSignParams().
        FetchBaseInfo baseInfo = new FetchBaseInfo();
        baseInfo.setMarketId(UserPrefs.getMarketId());
        baseInfo.setMarketName(UserPrefs.getMarketName());
        baseInfo.setMarketLocation(UserPrefs.getMarketLocation());
        String[] signs = RequestSigner.buildSignParams();
        baseInfo.setSign(signs[1]);
        baseInfo.setTimestamp(signs[2]);
        // User id and token are added only when logged in and the current page's host equals the
        // starting URL's host; e.g. after a link from host A to host B, pageUrl's host is B, the
        // check fails and the JSON carries no user fields.
        if (UserPrefs.isLogined() && pageUrl != null
                && TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost())) {
            baseInfo.setUserId(UserPrefs.getUserId());
            baseInfo.setUserToken(UserPrefs.getUserToken());
        }
        String json = AppSingletons.JsonUtils.toJson(baseInfo);
        String log = "fetchBaseInfo: " + json;
        return json;
    }

    private void pushBaseInfo() {
        // Posting to the view runs the script call on its thread even when the caller is
        // elsewhere; the JSON object text becomes the argument of the page's
        // callJsUpdateBaseInfoAndroid.
        webView.post(() -> webView.evaluateJavascript(MessageFormat.format("javascript:callJsUpdateBaseInfoAndroid({0})", buildBaseInfoJson()), null));
    }

    /**
     * 通知H5支付结果
     */
    private void notifyCouponPayResult(int code, String message) {
        // Code 1 means success and 2 failure, and member is echoed from payParam; if building the
        // JSON throws, the page is not notified.
        String json = "";
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            object.put("message", message);
            object.put("member", payParam.getMember());
            json = object.toString();
        } catch (Exception e) {
            // ignore
            return;
        }

        String finalJson = json;
        webView.post(() -> webView.evaluateJavascript(MessageFormat.format("javascript:callJsCouponPayAfterAndroid({0})", finalJson), null));
    }

    private void onPaySuccess() {
        // Unlocks payment and clears the open-payment state before telling the user and the page.
        payAllowed = true;
        payInProgress = false;
        ToastUtils.showWithIcon("支付成功", R.drawable.ic_success);
        notifyCouponPayResult(1, "支付成功");
    }

    private void onPayFailed(String message) {
        payAllowed = true;
        payInProgress = false;
        ToastUtils.showWithIcon(message, R.drawable.ic_error);
        notifyCouponPayResult(2, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayEvent event) {
        // Codes 0, -1 and -2 map to success, failure and cancel; any other code leaves the flags
        // and the page untouched.
        final int errCode = event.getErrCode();
        if (errCode == 0) {
            onPaySuccess();
        } else if (errCode == -1) {
            onPayFailed("支付失败");
        } else if (errCode == -2) {
            onPayFailed("取消支付");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 支持返回键回退上一页
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Back walks the page history first; the activity closes only when there is none.
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        webView.onPause();
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
        super.onResume();

        // Runs on each resume, including the one after returning from LoginActivity.
        if (pendingLogin) {
            pendingLogin = false;
            pushBaseInfo();
        }

        // Payment is unlocked as soon as the activity resumes after a WeChat payment, whether or
        // not a WxPayEvent has arrived; an Alipay payment is unlocked only through
        // handlePayMessage.
        if (payInProgress && payByWechat) {
            payInProgress = false;
            payAllowed = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("web_url", url);
    }

    @Override
    protected void onDestroy() {
        // Null when the constructor failed in onCreate; a blank page is loaded first, and the view
        // is removed from its parent before destroy() is called.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.clearCache(true);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
        // Unregisters the subscriber added in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
