/*
 * Settings screen with push and shake switches, a cache size row that can be cleared, an about
 * entry with an update marker and a login/logout button. The switch states live in UserPrefs;
 * onResume redraws the icons and button text from them each time the screen is shown, and each
 * toggle writes its pref and updates its icon at once. Logout, shake changes and cache clearing
 * also reach other services, as traced at their code.
 */
package com.valneria.igo.bis.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.recycle.service.LifeService;
import com.valneria.igo.event.WxPayReqBase;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.CacheUtils;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.iv_push) ImageView ivPush;
    @BindView(R.id.iv_shake) ImageView ivShake;
    @BindView(R.id.iv_about) ImageView ivAbout;
    @BindView(R.id.tv_cache_size) TextView tvCacheSize;
    @BindView(R.id.btn_logout) Button btnLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_v3);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read again on every resume, so a login finished on another screen shows when the user
        // returns here.
        boolean isLogin = UserPrefs.isLogined();
        btnLogout.setText(isLogin ? R.string.login_logout : R.string.login_login);

        ivPush.setImageResource(UserPrefs.isPushOn() ? R.drawable.icon_on : R.drawable.icon_off);
        ivShake.setImageResource(UserPrefs.isShakeOn() ? R.drawable.icon_on : R.drawable.icon_off);
        // The update marker on the about row shows only when the "is_need_update" flag is set, and
        // it is hidden by default.
        ivAbout.setVisibility(UserPrefs.getBoolean2("is_need_update", false) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.tv_about, R.id.tv_push, R.id.tv_shake, R.id.tv_cache, R.id.btn_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_about:
                startActivity(new Intent(this, UpdateActivity.class));
                break;

            case R.id.tv_push:
                togglePush();
                break;

            case R.id.tv_shake:
                toggleShake();
                break;

            case R.id.btn_logout:
                // The same button starts login when signed out and asks for confirmation before
                // logging out when signed in.
                if (!UserPrefs.isLogined()) {
                    LoginActivity.start(this);
                } else {
                    DialogUtils.showConfirmDialog(this, R.string.login_logout_confirm, v -> {
                        // The logout steps run in this order: button text, analytics sign-off,
                        // crash report user id reset, prefs logout, LifeService start, a
                        // WxPayReqBase event on the default EventBus, then navigation to main tab
                        // 3.
                        btnLogout.setText(R.string.login_login);
                        MobclickAgent.onProfileSignOff();
                        CrashReport.setUserId("0");
                        UserPrefs.logout();
                        LifeService.start(this);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new WxPayReqBase());
                        ActivityNavigator.openMainTab(this, 3);
                    });
                }
                break;

            case R.id.tv_cache:
                // Clearing the cache always asks for confirmation first.
                DialogUtils.showConfirmDialog(this, R.string.setting_clear_cache_confirm, v -> clearCache());
                break;
        }
    }

    private void clearCache() {
        showLoading();
        // Glide's memory cache is cleared on the main thread, unlike the disk cache below.
        Glide.get(getApplicationContext()).clearMemory();

        // Disk cache must be cleared off the main thread
        new Thread(() -> {
            Glide.get(getApplicationContext()).clearDiskCache();
            CacheUtils.clearCache(getApplicationContext());
            // The loading dismissal and size text are done back on the UI thread; the size is read
            // again after clearing, and an exception there shows the failure toast instead of the
            // success one.
            runOnUiThread(() -> {
                dismissLoading();
                try {
                    tvCacheSize.setText(CacheUtils.getTotalCacheSize(getApplicationContext()));
                    ToastUtils.showResToast(R.string.setting_clear_cache_success, R.drawable.icon_good);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showResToast(R.string.setting_clear_cache_failed, R.drawable.icon_good);
                }
            });
        }).start();
    }

    private void togglePush() {
        // Turning push off needs confirmation, while turning it on applies at once; both write
        // "is_push_v3".
        boolean push = UserPrefs.isPushOn();

        if (push) {
            DialogUtils.showConfirmDialog(this, R.string.setting_push_switch_off, (View view) -> {
                UserPrefs.put("is_push_v3", Boolean.FALSE);
                ivPush.setImageResource(R.drawable.icon_off);
            });
        } else {
            UserPrefs.put("is_push_v3", Boolean.TRUE);
            ivPush.setImageResource(R.drawable.icon_on);
        }
    }

    private void toggleShake() {
        // Shake flips without confirmation, writing "is_shake_v3", and LifeService is started
        // after either change.
        boolean shake = UserPrefs.isShakeOn();

        if (shake) {
            UserPrefs.put("is_shake_v3", Boolean.FALSE);
            ivShake.setImageResource(R.drawable.icon_off);
        } else {
            UserPrefs.put("is_shake_v3", Boolean.TRUE);
            ivShake.setImageResource(R.drawable.icon_on);
        }

        LifeService.start(this);
    }

    private void initViews() {
        tvTitle.setText(R.string.setting);
        // If reading the size throws, the cache size text keeps whatever the layout gave it.
        try {
            tvCacheSize.setText(CacheUtils.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
