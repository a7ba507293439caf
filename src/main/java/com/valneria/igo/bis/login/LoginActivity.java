/*
 * Phone-and-SMS login screen. Text watchers copy the two inputs into fields and gate the code
 * button and the login button. Tapping the code button calls requestSmsCode, whose success starts
 * a countdown that LoginCountdownHandler drives through tickCountdown. loginCode sends the phone,
 * code and push registration id. On success it stores the user data in UserPrefs, tags crash
 * reporting and analytics with the user id, and then either opens the activity named by a "path"
 * extra or closes with the exit animation.
 */
package com.valneria.igo.bis.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.internal.CheckableImageButton;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.bean.LoginReq;
import com.valneria.igo.bean.LoginRsp;
import com.valneria.igo.bis.recycle.activity.WebActivity;
import com.valneria.igo.bis.recycle.service.LifeService;
import com.valneria.igo.event.WxPayReqBase;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.ClientPersistence;
import com.valneria.igo.util.CartHelper;
import com.valneria.igo.util.KeyboardUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.RegexUtils;
import com.valneria.igo.util.UserPrefs;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.btnPhoneClear)
    ImageButton btnPhoneClear;
    @BindView(R.id.tvCode)
    TextView tvCode;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.btnCodeClear)
    ImageButton btnCodeClear;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.checkBox)
    CheckableImageButton checkBox;

    /**
     * phone and code mirror the two inputs through their watchers. countdown is the number shown
     * on the code button, and a pending message 1 on handler means a countdown is running.
     */
    String phone;
    String code;
    int countdown = 0;
    LoginCountdownHandler handler;

    /**
     * Does nothing when the activity is null or NearbyShopState reports no shop selected.
     * Otherwise it opens with a scale-in animation that back and onBackPressed reverse.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!NearbyShopState.getInstance().isShopSelected()) {
            return;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.overridePendingTransition(R.anim.scale_enter, R.anim.stay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the countdown handler to CartHelper.clearHandler when the screen goes away.
        CartHelper.clearHandler(handler);
    }

    @OnClick({R.id.btnPhoneClear, R.id.btnCodeClear, R.id.tvCode, R.id.checkBox, R.id.tvService})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnPhoneClear:
                etPhone.setText(null);
                break;
            case R.id.btnCodeClear:
                etCode.setText(null);
                break;
            case R.id.tvCode:
                if (!NetworkUtils.isNetworkAvailable()) {
                    showLongToast(R.string.net_error_try);
                    return;
                }
                // The button is disabled before the request so repeated taps cannot send another
                // one; only onFailure or the end of the countdown enables it again.
                tvCode.setEnabled(false);
                KeyboardUtils.hideSoftInput(LoginActivity.this);
                requestSmsCode();
                break;
            case R.id.checkBox:
                // The checkbox state is flipped by hand here, then the login button is
                // re-evaluated because agreement is one of its conditions.
                checkBox.setChecked(!checkBox.isChecked());
                updateLoginButton();
                break;
            case R.id.tvService:
                WebActivity.start(this, "https://web.shop.example/userService");
                break;
        }
    }

    @Override
    public void back(View view) {
        KeyboardUtils.hideSoftInput(LoginActivity.this);
        finish();
        overridePendingTransition(R.anim.stay, R.anim.scale_exit);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.scale_exit);
    }

    private void initViews() {
        tvTitle.setText(R.string.title_phone_login);
        // 默认选中
        checkBox.setChecked(true);
        // Created before the watchers are added, since the phone watcher queries it. That includes
        // the pre-fill below, whose setText fires the watcher.
        handler = new LoginCountdownHandler(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = etPhone.getText().toString();
                btnPhoneClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                updateLoginButton();
                // The pattern needs exactly 11 digits starting with 1: 12345678901 passes and
                // 1234567890 does not. A valid number enables the code button only while no
                // message 1 is pending, so editing the number during a countdown cannot cut it
                // short.
                if (!RegexUtils.matches("^1[0-9]{10}$", phone)) {
                    tvCode.setEnabled(false);
                } else {
                    tvCode.setEnabled(!handler.hasMessages(1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                code = etCode.getText().toString();
                btnCodeClear.setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // 获取上次登录的手机号码
        phone = UserPrefs.getString2("user_phone_v3", "");
        // Setting the text fires the phone watcher, which re-reads phone and updates both buttons;
        // the selection places the cursor after the last digit.
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            etPhone.setSelection(phone.length());
        }
    }

    private void updateLoginButton() {
        // All three must hold: a number matching the 11-digit pattern, any non-empty code and the
        // agreement box checked.
        if (RegexUtils.matches("^1[0-9]{10}$", phone)
                && !TextUtils.isEmpty(code)
                && checkBox.isChecked()) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    /**
     * Shows the current value, then decrements it. Starting at 60 the button reads 60, 59 … 2. On
     * the call that shows 1, the decrement reaches 0 and the same call replaces the text with the
     * retry label and enables the button, so no further message is posted. countdown must be
     * positive when the first message is sent.
     */
    private void tickCountdown() {
        tvCode.setText(String.valueOf(countdown));
        if (--countdown == 0) {
            tvCode.setText("重试");
            tvCode.setEnabled(true);
        } else {
            handler.sendEmptyMessageDelayed(1, 1 * 1000);
        }
    }

    /**
     * Keeps only a weak reference so a pending tick does not hold a finished activity; the cast
     * assumes the context is a LoginActivity.
     */
    private static class LoginCountdownHandler extends Handler {
        private final WeakReference<Context> activityRef;

        LoginCountdownHandler(Context context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = (LoginActivity) activityRef.get();
            if (activity != null) {
                activity.tickCountdown();
            }
        }
    }

    private void requestSmsCode() {
        // 向服务器请求短信验证码
        String machineId = ClientPersistence.getMachineId();
        // Sends the current phone with the device's machine id. The request passes through
        // JwtAuth.attachJwtToken before subscribing, and both callbacks dismiss the loading
        // indicator.
        io.reactivex.Observable<BaseRsp> observable = ApiClient.getInstance().getService().getAccountByPhone(phone, machineId);
        showLoading();
        JwtAuth.attachJwtToken(observable)
                .subscribe(new ResultObserver<BaseRsp>() {
                    @Override
                    public void onFailure(Integer errno, String errMsg) {
                        dismissLoading();
                        String text = TextUtils.isEmpty(errMsg) ? getString(R.string.net_error_try) : errMsg;
                        showLongToast(text);
                        // Failure shows the server message, or a generic network error when that
                        // message is empty, and restores the code button for a retry.
                        tvCode.setEnabled(true);
                        tvCode.setText("重试");
                    }

                    @Override
                    public void onSuccess(BaseRsp rsp) {
                        dismissLoading();
                        showLongToast(rsp.getMessage());
                        // 启动倒计时
                        countdown = 60;
                        // The first tick runs at once and shows 60. tvCode stays disabled from the
                        // tap until tickCountdown reaches zero.
                        handler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * Uses the phone and code held by the watchers; a missing push registration id is sent as an
     * empty string.
     */
    public void loginCode(View view) {
        KeyboardUtils.hideSoftInput(this);
        // 发起登录请求
        String regId = MiPushClient.getRegId(getApplicationContext());
        if (TextUtils.isEmpty(regId)) {
            regId = "";
        }
        // The third LoginReq argument is the fixed value 1, and the request also carries the
        // market id from UserPrefs.
        LoginReq loginReq = new LoginReq(phone, code, 1, regId);
        io.reactivex.Observable<LoginRsp> observable = ApiClient.getInstance().getService().login(loginReq, UserPrefs.getMarketId());
        showLoading();
        JwtAuth.attachJwtToken(observable)
                .subscribe(new ResultObserver<LoginRsp>() {
                    @Override
                    public void onFailure(Integer errno, String errMsg) {
                        dismissLoading();
                        String text = TextUtils.isEmpty(errMsg) ? getString(R.string.net_error_try) : errMsg;
                        showLongToast(text);
                    }

                    @Override
                    public void onSuccess(LoginRsp rsp) {
                        dismissLoading();
                        // 保存用户数据
                        UserPrefs.put("user_id_v3", rsp.getUserId());
                        UserPrefs.put("user_token_v3", rsp.getToken());
                        // The phone saved here is what initViews reads back to pre-fill the field
                        // on the next visit.
                        UserPrefs.put("user_phone_v3", phone);
                        UserPrefs.put("is_logined_v3", Boolean.TRUE);
                        // 设置异常捕获用户 ID
                        CrashReport.setUserId(String.valueOf(rsp.getUserId()));
                        // 友盟统计
                        MobclickAgent.onProfileSignIn(String.valueOf(rsp.getUserId()));
                        EventBus.getDefault().post(new WxPayReqBase());
                        LifeService.start(LoginActivity.this);
                        showLongToast(R.string.init_succeed);

                        // 是否需要跳转到指定的模块
                        Intent intent = getIntent();
                        // A "path" extra names the activity class to open after login. It starts
                        // with NEW_TASK and CLEAR_TOP, and this screen finishes without the exit
                        // animation.
                        if (intent.hasExtra("path")) {
                            String path = intent.getStringExtra("path");
                            String param = null;
                            if (intent.hasExtra("param")) {
                                param = intent.getStringExtra("param");
                            }
                            // 根据参数构造Intent
                            Intent targetIntent = new Intent();
                            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            targetIntent.setClassName(LoginActivity.this, path);
                            // param holds key=value pairs joined by ';'. For example "id=7;;type="
                            // puts string extras id "7" and type "". Empty pairs are skipped, and
                            // split with limit -1 keeps a trailing empty value.
                            if (!TextUtils.isEmpty(param)) {
                                String[] pairs = param.split(";");
                                for (String pair : pairs) {
                                    if (pair.isEmpty()) {
                                        continue;
                                    }
                                    String[] s = pair.split("=", -1);
                                    targetIntent.putExtra(s[0], s[1]);
                                }
                            }
                            startActivity(targetIntent);
                            finish();
                        } else {
                            // Without a path the screen closes with the same exit animation that
                            // back uses.
                            finish();
                            overridePendingTransition(R.anim.stay, R.anim.scale_exit);
                        }
                    }
                });
    }
}
