/*
 * Drives app launch: it either hands off to an existing task or runs a chain of first-open
 * consent, runtime permissions, the location-service check and a token fetch before choosing the
 * start screen. When the navigator already tracks more than one activity, it brings the second one
 * to the front, forwards any push intent to it and finishes. Otherwise each step calls the next,
 * so requestToken is reached along every path. The token result, or a 3 second timeout, triggers
 * DelayHandler, which shows the welcome pages or opens the main screen depending on the stored
 * version code.
 */
package com.valneria.igo.bis.welcome.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valneria.igo.IgoApp;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.base.PushIntentHandler;
import com.valneria.igo.bean.JwtRsp;
import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.recycle.adapter.StaticFragmentPagerAdapter;
import com.valneria.igo.bis.welcome.fragment.WelcomeFragment;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.AppUtils;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.PermissionUtils;
import com.valneria.igo.util.SpanUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.AlertDialogBuilder;
import com.valneria.igo.widgets.marquee.UrlClickableSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Every check runs allGranted over all five entries, so a single denied permission keeps the
     * flow in the permission branch.
     */
    private final static String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Recreated by each requestToken call. Its pending message 0 is the timeout, and the token
     * callbacks route early only while that message is still queued.
     */
    DelayHandler delayHandler;
    /**
     * Set only when the user chooses to open app settings after a permanent denial. onResume reads
     * it and then clears it.
     */
    boolean returnFromSettings;

    private void routeToStartPage() {
        ((IgoApp) getApplication()).initXiaomiPush();
        // A missing key yields -1, so a fresh install always sees the welcome pages. For example,
        // stored 41 and current 42 shows the pages; once the last page stores 42, later launches
        // go straight to main.
        if (UserPrefs.getLong2("version_code_v3", -1L) < AppUtils.getVersionCode()) {
            showWelcomePages();
        } else {
            gotoMain();
        }
    }

    /**
     * A panel with an explanation appears instead of the system request only on the first open. On
     * later opens the system request appears directly.
     */
    private void checkPermissions() {
        // 权限相关
        if (PermissionUtils.allGranted(PERMISSIONS)) {
            checkLocationService();
        } else if (UserPrefs.isFirstOpen()) {
            findViewById(R.id.cl_permission).setVisibility(View.VISIBLE);
        } else {
            requestPermission(null);
        }
        // The flag is cleared only after both reads above, so the panel is shown at most once.
        if (UserPrefs.isFirstOpen()) {
            UserPrefs.put("is_first_open", false);
        }
    }

    private void requestToken() {
        // Clears the previous token first, so a failed or empty fetch leaves no stale token
        // behind.
        UserPrefs.remove2("jwt_token_v3");
        delayHandler = new DelayHandler(this);
        // Upper bound on the splash wait: routing happens after 3 seconds even if the token call
        // never returns.
        delayHandler.sendEmptyMessageDelayed(0, 3000);
        JwtAuth.fetchJwtToken().subscribe(new ResultObserver<JwtRsp>() {
            @Override
            public void onFailure(Integer error, String message) {
                // If the timeout has already fired, no message is queued and nothing happens, so
                // routing runs only once. Otherwise the timeout is cancelled and routing is
                // triggered right away.
                if (null != delayHandler && delayHandler.hasMessages(0)) {
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onStart(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(JwtRsp rsp) {
                // An empty token is not stored, so the key stays removed.
                if (!TextUtils.isEmpty(rsp.getToken())) {
                    UserPrefs.put("jwt_token_v3", rsp.getToken());
                }
                if (null != delayHandler && delayHandler.hasMessages(0)) {
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler.sendEmptyMessage(0);
                }
            }
        });

    }

    private void checkLocationService() {
        if (AppUtils.isLocationEnabled()) {
            requestToken();
        } else {
            // Both dialog choices end in requestToken. If the settings screen opens,
            // onActivityResult continues with request code 107; if it can't open, a toast is shown
            // and the flow continues at once.
            DialogUtils.showChoiceDialog(R.string.msg_open_location_service,
                    view -> {
                        if (!AppUtils.openLocationSettings(this, 107)) {
                            ToastUtils.showIconToast("当前设备没有位置服务\n无法开启定位服务", R.mipmap.dtmf_prompt);
                            requestToken();
                        }
                    },
                    view -> requestToken());
        }
    }

    /**
     * 展示欢迎页面
     */
    private void showWelcomePages() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        List<Fragment> welcomes = new ArrayList<>();
        for (Fragment fragment : fragments) {
            if (fragment instanceof WelcomeFragment) {
                welcomes.add(fragment);
            }
        }
        // Reuses the welcome fragments the fragment manager kept after recreation, only when
        // exactly three are found. Otherwise a fresh set of pages 1 to 3 is used.
        if (welcomes.size() != 3) {
            welcomes.clear();
            welcomes.add(WelcomeFragment.newInstance(1));
            welcomes.add(WelcomeFragment.newInstance(2));
            welcomes.add(WelcomeFragment.newInstance(3));
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new StaticFragmentPagerAdapter(getSupportFragmentManager(), welcomes));
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the panel and skips the permission request and the location check, going straight to
     * the token request.
     */
    public void continuePermission(View view) {
        findViewById(R.id.cl_permission).setVisibility(View.GONE);
        requestToken();
    }

    /**
     * 跳转到主页面
     */
    public void gotoMain() {
        ActivityNavigator.startActivityWithOptions(MainActivity.class, android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the splash from the back stack, so back from main does not return
        // here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 107 is the location-settings screen. The token is requested whatever the result,
        // since location stays optional.
        if (requestCode == 107) {
            requestToken();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Intent pendingIntent = PushIntentHandler.buildPushIntent(getIntent());
        // 判断是否已经存在了
        List<Activity> activities = ActivityNavigator.getActivities();
        // Another tracked activity means the app is already running. Only index 1 is brought
        // forward and receives the push intent; this splash finishes without building its layout.
        if (activities.size() > 1) {
            // 只需要取到最前面的结果就可以了
            Activity activity = activities.get(1);
            AppUtils.bringToFront(activity);
            if (null != pendingIntent) {
                activity.startActivity(pendingIntent);
            }
            finish();
            return;
        } else {
            // Saved in a static field on PushIntentHandler for use after the splash hands off.
            PushIntentHandler.pendingIntent = pendingIntent;
        }
        setContentView(R.layout.activity_splash);
        String channel = AppUtils.getChannel();
        // The consent dialog shows only on first open and for two named channels. It can't be
        // cancelled: declining finishes the activity, agreeing continues into checkPermissions.
        if (UserPrefs.isFirstOpen() && (TextUtils.equals(channel, "alpha") || TextUtils.equals(channel, "tencent"))) {
            SpanUtils.Builder spanBuilder = SpanUtils.from("请您务必审慎阅读，充分理解\"服务协议\"和\"隐私政策\"各条款，包括但不限于：为了向你提供即时位置、即时消息等服务，我们需要收集您的设备信息、位置信息等个人信息。您可以在\"设置\"中查看、变更、删除个人信息并管理您的授权。");
            spanBuilder.text("\n");
            spanBuilder.text("您可阅读《");
            spanBuilder.text("服务协议");
            spanBuilder.clickSpan(new UrlClickableSpan(this, "https://web.appservice.example/userService", true));
            spanBuilder.text("》和《");
            spanBuilder.text("隐私政策");
            spanBuilder.clickSpan(new UrlClickableSpan(this, "https://web.appservice.example/userService", true));
            spanBuilder.text("》了解详细信息。如您同意，请点击\"同意\"开始接受我们的服务");
            SpannableStringBuilder builder = spanBuilder.build();
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.title("服务协议和隐私政策");
            dialog.gravity(Gravity.CENTER);
            dialog.content(builder);
            dialog.cancelable(false);
            dialog.cancelOnTouchOutside(false);
            dialog.negativeText("暂不使用");
            dialog.onNegative(view -> finish());
            dialog.positiveText("同意");
            dialog.onPositive(view -> checkPermissions());
            dialog.show();
        } else {
            checkPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 100 is the request made by requestPermission and by the rationale dialog below.
        if (requestCode == 100) {
            if (PermissionUtils.allGranted(PERMISSIONS)) {
                checkLocationService();
            } else if (PermissionUtils.anyNeedsRationale(this, PERMISSIONS)) {
                // 权限需要重新申请，需要显示说明。
                DialogUtils.showTipDialog(R.string.title_permission_basic,
                        view -> ActivityCompat.requestPermissions(this, PermissionUtils.filterDenied(PERMISSIONS),
                                100));
            } else {
                // No rationale is needed here, so the permissions were denied permanently. The
                // user either goes to app settings, handled in onResume, or continues to the
                // location check without them.
                DialogUtils.showChoiceDialog(R.string.title_permission_denied,
                        view -> {
                            AppUtils.openAppSettings();
                            returnFromSettings = true;
                        },
                        view -> checkLocationService());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only on the first resume after returning from app settings, because the flag is
        // cleared right after.
        if (returnFromSettings) {
            requestPermission(null);
        }
        returnFromSettings = false;
    }

    /**
     * 获取权限(自带弹窗解释说明)
     *
     * @param view 控件
     */
    public void requestPermission(View view) {
        // Hides the first-open panel, whichever path called this.
        findViewById(R.id.cl_permission).setVisibility(View.GONE);
        if (PermissionUtils.allGranted(PERMISSIONS)) {
            checkLocationService();
        } else {
            PermissionUtils.requestWithRationale(this, R.string.title_permission_basic, PERMISSIONS,
                    100);
        }
    }

    /**
     * Empty body ignores the back key, so the splash flow can't be left midway except through the
     * consent dialog's decline.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 延迟跳转处理器
     */
    private static class DelayHandler extends Handler {

        private final WeakReference<SplashActivity> activityRef;

        DelayHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SplashActivity activity = activityRef.get();
            // Skips routing when the activity is gone or closing, so no start page opens after the
            // user has left.
            if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.routeToStartPage();
            }
        }
    }
}
