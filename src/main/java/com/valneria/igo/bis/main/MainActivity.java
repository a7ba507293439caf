/*
 * Hosts four tab fragments (home, category, pick, user) in one container and switches among them
 * by hiding every fragment except the selected one. Alongside this it finds the user's shop from
 * the device location. On create it binds views, starts locating, attaches or reuses the
 * fragments, restores the saved tab and re-arms stored reminder alarms. A location fix goes into
 * the inherited controller and then drives a nearby-market query that picks a shop. Failures lead
 * through permission requests, settings screens or manual address entry, with request codes 107
 * and 108 tying each request to its result callback; incoming intents can log out, switch tabs or
 * show a payload dialog.
 */
package com.valneria.igo.bis.main;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.valneria.igo.IgoApp;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.base.PushIntentHandler;
import com.valneria.igo.bean.NearShopBean;
import com.valneria.igo.bis.classify.ClassifyFragment;
import com.valneria.igo.bis.home.activity.AlarmReceiver;
import com.valneria.igo.bis.home.activity.NearShopActivity;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.pick.PickFragment;
import com.valneria.igo.bis.recycle.service.LifeService;
import com.valneria.igo.bis.user.UserFragment;
import com.valneria.igo.domain.RemindInfo;
import com.valneria.igo.event.WxPayReqBase;
import com.valneria.igo.location.LocationHelper;
import com.valneria.igo.location.LocationListener;
import com.valneria.igo.home.HomeFragment;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.update.UpdateChecker;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.AppUtils;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.LoginStore;
import com.valneria.igo.util.PermissionUtils;
import com.valneria.igo.util.StatusBarUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.AlertDialogBuilder;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * Coarse and fine location together; the same array is checked, requested and filtered, so
     * each grant decision covers both permissions.
     */
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Assigned in setupFragments, either to an instance the fragment manager restored under its
     * class-name tag or to a new one; switchTab and onViewClicked call into them directly, so they
     * must be set before any tab switch.
     */
    public HomeFragment homeFragment;
    public ClassifyFragment classifyFragment;
    public PickFragment pickFragment;
    public UserFragment userFragment;

    /**
     * One per tab, taken from the tab icons' drawables in tab order, so index i here matches
     * ivTabs, tvTabs and currentTab.
     */
    private AnimationDrawable[] tabAnimations;

    /**
     * Set only when the shop chosen through the saved market id differs from the first entry of
     * the market list; otherwise it keeps whatever value it had.
     */
    public NearShopBean nearestShop;
    /**
     * Both dialogs are built on first use and then reused; the isShowing checks keep repeated
     * triggers from stacking copies.
     */
    private AlertDialogBuilder logoutDialog;
    private AlertDialogBuilder locationErrorDialog;
    /**
     * Set when the user is sent to app settings after a denial that can no longer be explained, so
     * onResume retries location on return.
     */
    private boolean pendingLocationCheck;
    /**
     * ButterKnife fills these in id order: home, category, pick, user, matching tab indexes 0 to
     * 3.
     */
    @BindViews({R.id.iv_home, R.id.iv_category, R.id.iv_pick, R.id.iv_user})
    List<ImageView> ivTabs;
    @BindViews({R.id.tv_home, R.id.tv_category, R.id.tv_pick, R.id.tv_user})
    List<TextView> tvTabs;

    /**
     * Starts at -1 so the first switchTab call, with 0 or a restored index, is never skipped by
     * its same-tab guard.
     */
    private int currentTab = -1;
    /**
     * Each callback unregisters this listener and stops the SDK client, so one result is handled
     * and later fixes don't rerun the shop query.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationReceived(BDLocation bdLocation) {
            LocationHelper sdkHelper = ((IgoApp) getApplication()).getSdkHelper();
            sdkHelper.unregisterListener(this);
            sdkHelper.stop();

            // The fix (latitude, longitude, accuracy radius) is stored in the controller first,
            // because locateNearbyShops reads its coordinates from there.
            controller.setLocation(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getRadius());
            locateNearbyShops();

        }

        @Override
        public void onLocationFailed() {
            LocationHelper sdkHelper = ((IgoApp) getApplication()).getSdkHelper();
            sdkHelper.unregisterListener(this);
            sdkHelper.stop();
            // The failure hint is shown, then requestLocationPermission decides between asking for
            // permission and offering settings or manual entry.
            controller.setLoadingHint(R.drawable.empty_shop, "抱歉，自动定位失败");
            requestLocationPermission();
        }
    };

    private void requestLocationPermission() {
        // With both permissions already granted the failure has another cause, so the
        // settings/manual-address dialog is offered; otherwise the request goes out with code 108,
        // answered in onRequestPermissionsResult.
        if (PermissionUtils.allGranted(locationPermissions)) {
            showLocationFailedDialog();
        } else {
            PermissionUtils.requestWithRationale(this, R.string.permission_rationale_location,
                    locationPermissions, 108);
        }
    }

    private void locateNearbyShops() {
        // Queries markets near the controller's coordinates for the current user, with the JWT
        // attached, and picks one shop from the returned list.
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService().queryMarketByLocation(controller.getLatitude(),
                controller.getLongitude(), UserPrefs.getUserId()))
                .subscribe(new ListObserver<NearShopBean>() {

                    @Override
                    public void onStart(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public Class<NearShopBean> getType() {
                        return NearShopBean.class;
                    }

                    @Override
                    public void onSuccess(List<NearShopBean> data) {
                        // An empty list shows the no-shop hint and selects nothing.
                        if (data.isEmpty()) {
                            controller.setLoadingHint(R.drawable.empty_shop, getString(R.string.error_no_nearby_shops));
                            return;
                        }

                        // Prefer the previously chosen market, otherwise take the nearest one
                        NearShopBean selectedShop = null;
                        // -1 means no market is saved. Example: results with market ids 5 then 9
                        // and a saved id of 9 select shop 9 and store shop 5 in nearestShop; a
                        // saved id of 5, or one not in the list, selects shop 5 and leaves
                        // nearestShop untouched.
                        long preferredMarketId = UserPrefs.getMarketId();
                        if (preferredMarketId != -1) {
                            for (NearShopBean shop : data) {
                                if (preferredMarketId == shop.getMarketId()) {
                                    selectedShop = shop;
                                    break;
                                }
                            }
                        }

                        if (selectedShop == null) {
                            selectedShop = data.get(0);
                        }
                        controller.selectShop(selectedShop);
                        PushIntentHandler.startPendingActivity(getApplicationContext());
                        if (selectedShop.getMarketId() != data.get(0).getMarketId()) {
                            nearestShop = data.get(0);
                        }


                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg) {
                        // A null message falls back to the generic network error text.
                        controller.setLoadingHint(R.drawable.empty_net, msg == null ? getString(R.string.txt_network_error) : msg);
                    }
                });
    }

    /**
     * Clears the user id in analytics and crash reporting and the stored user data, returns to the
     * home tab, starts LifeService and posts a WxPayReqBase event, then prompts for a new login.
     */
    private void logout() {
        MobclickAgent.onProfileSignOff();
        CrashReport.setUserId("0");

        UserPrefs.logout();
        switchTab(0);
        LifeService.start(this);
        EventBus.getDefault().post(new WxPayReqBase());
        try {
            if (logoutDialog == null) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitleText(R.string.tip_title);
                builder.setMessageText(R.string.tip);
                builder.setPositiveText(R.string.login);
                // The prompt cannot be dismissed by back or an outside touch; its only button
                // opens LoginActivity.
                builder.setCancelableOnBack(false);
                builder.setCancelableOnTouchOutside(false);
                builder.setPositiveListener(view -> LoginActivity.start(this));
                logoutDialog = builder;
            }
            if (!logoutDialog.isShowing()) {
                logoutDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The negative button opens system location settings with code 107, which onActivityResult
     * turns into a new startLocation; the positive button goes straight to NearShopActivity for
     * manual address entry.
     */
    private void showLocationFailedDialog() {
        if (locationErrorDialog == null) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitleText("定位失败");
            builder.setTitleGravity(Gravity.CENTER);
            builder.setMessageText(R.string.location_permission_hint);
            builder.setMessageGravity(Gravity.CENTER);
            builder.setNegativeText("去开启");
            builder.setNegativeTextColor(R.color.colorPrimary);
            builder.setNegativeListener(v -> {
                // A false return means no location settings screen could be opened, so the user is
                // sent to manual entry with a toast.
                if (!AppUtils.openLocationSettings(this, 107)) {
                    showLongToast("无此服务，请手动输入地址！");
                    ActivityNavigator.startActivity(NearShopActivity.class);
                }
            });
            builder.setPositiveText("输入地址");
            builder.setPositiveListener(v -> ActivityNavigator.startActivity(NearShopActivity.class));
            locationErrorDialog = builder;
        }
        if (!locationErrorDialog.isShowing()) {
            locationErrorDialog.show();
        }
    }

    private Toast toast;

    private void handlePayloadIntent(final Intent intent) {
        // Acts only when all three extras are present; the dialog appears 200 ms later, posted
        // through a Handler on the calling thread and then run on the UI thread.
        if (intent.hasExtra("orderId") && intent.hasExtra("phone") && intent.hasExtra("payload")) {
            new Handler().postDelayed(() ->
                    runOnUiThread(() -> DialogUtils.showPayloadDialog(intent.getStringExtra("orderId"),
                            intent.getStringExtra("phone"), intent.getStringExtra("payload"))), 200);
        }
    }

    /**
     * Re-arms every stored reminder: ones whose time has passed are deleted, future ones get an
     * alarm that delivers the goods name to AlarmReceiver. A missing AlarmManager or an empty list
     * does nothing.
     */
    private void scheduleFlashSaleAlarms() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        List<RemindInfo> remindInfoList = DataManager.getInstance().getRemindList();
        if (remindInfoList.isEmpty()) {
            return;
        }
        for (RemindInfo info : remindInfoList) {
            // Milliseconds until the reminder by UserPrefs' clock; a reminder 60,000 ms ahead
            // gives an alarm 60,000 ms after the current elapsedRealtime.
            long timeDiff = info.getTime() - UserPrefs.getCurrentTime();
            if (timeDiff < 0) {
                // Sale already started: drop the outdated reminder
                DataManager.getInstance().deleteRemind(info.getId());
            } else {
                // Dividing by 1000 keeps the value within int range for larger longs. The goods name
                // is mixed in as FlashFragment does, so each reminder has its own PendingIntent and
                // the flash screen's cancel reaches it.
                int requestCode = 31 * (int) (info.getTime() / 1000) + String.valueOf(info.getGoodsName()).hashCode();
                Intent intent = new Intent(this, AlarmReceiver.class);
                intent.putExtra("goodsName", info.getGoodsName());
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, 0);
                // Clears any alarm already set for this reminder before it is set again, so
                // running this on each create leaves one trigger per reminder.
                alarmManager.cancel(pendingIntent);
                // The alarm uses the elapsed-realtime clock, so the remaining time is added to
                // elapsedRealtime rather than used as a wall-clock time; later changes to the
                // device clock don't move it.
                long triggerAtMillis = SystemClock.elapsedRealtime() + timeDiff;
                // API 23 and up use setExactAndAllowWhileIdle so the alarm can fire in Doze; API
                // 19 to 22 need setExact because set may be delayed and batched there; older
                // versions fall back to set.
                if (Build.VERSION.SDK_INT >= 23) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
                }
            }
        }
    }

    private void initLocation() {
        controller.reset();
        startLocation();
    }

    /**
     * After recreation the fragment manager has already restored the fragments under their
     * class-name tags, so they are reused instead of added twice; only fragments not yet added go
     * into the container, and switchTab then hides all but one.
     */
    private void setupFragments(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(HomeFragment.class.getName()) != null) {
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getName());
        } else {
            homeFragment = new HomeFragment();
        }

        if (fragmentManager.findFragmentByTag(ClassifyFragment.class.getName()) != null) {
            classifyFragment = (ClassifyFragment) fragmentManager.findFragmentByTag(ClassifyFragment.class.getName());
        } else {
            classifyFragment = new ClassifyFragment();
        }

        if (fragmentManager.findFragmentByTag(PickFragment.class.getName()) != null) {
            pickFragment = (PickFragment) fragmentManager.findFragmentByTag(PickFragment.class.getName());
        } else {
            pickFragment = new PickFragment();
        }

        if (fragmentManager.findFragmentByTag(UserFragment.class.getName()) != null) {
            userFragment = (UserFragment) fragmentManager.findFragmentByTag(UserFragment.class.getName());
        } else {
            userFragment = new UserFragment();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (!homeFragment.isAdded()) {
            transaction.add(R.id.fl_container, homeFragment, HomeFragment.class.getName());
        }
        if (!classifyFragment.isAdded()) {
            transaction.add(R.id.fl_container, classifyFragment, ClassifyFragment.class.getName());
        }
        if (!pickFragment.isAdded()) {
            transaction.add(R.id.fl_container, pickFragment, PickFragment.class.getName());
        }
        if (!userFragment.isAdded()) {
            transaction.add(R.id.fl_container, userFragment, UserFragment.class.getName());
        }
        transaction.commitAllowingStateLoss();
        // Restores the tab saved by onSaveInstanceState, or opens the home tab on a fresh start.
        int index = savedInstanceState == null ? 0 : savedInstanceState.getInt("param_index");
        switchTab(index);

        // Each tab icon's drawable must be an AnimationDrawable or the cast throws; ivTabs is
        // filled by ButterKnife.bind, which onCreate calls before this.
        tabAnimations = new AnimationDrawable[4];
        for (int i = 0; i < 4; i++) {
            tabAnimations[i] = (AnimationDrawable) ivTabs.get(i).getDrawable();
        }
    }

    /**
     * A second call while the controller's locating flag is set does nothing. If the controller
     * already holds a location, the SDK is skipped and the shop query runs directly; otherwise the
     * shared SDK helper is configured with the SignIn purpose and the listener above takes the
     * result.
     */
    public void startLocation() {
        if (controller.isLocating()) {
            return;
        }
        controller.setLocating(true);
        if (controller.isLocationReady()) {
            locateNearbyShops();
        } else {
            LocationHelper sdkHelper = ((IgoApp) getApplication()).getSdkHelper();
            LocationClientOption option = sdkHelper.createOption();
            option.setLocationPurpose(LocationClientOption.BDLocationPurpose.SignIn);
            sdkHelper.setOption(option);
            sdkHelper.registerListener(locationListener);
            sdkHelper.start();
        }
    }

    /**
     * Returns early for the tab already shown. Otherwise one transaction hides every fragment
     * except the one for position and shows that one; the labels follow through setSelected, and
     * the status bar gets dark text only on tab 1.
     */
    public void switchTab(final int position) {
        if (this.currentTab == position) {
            return;
        }
        this.currentTab = position;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (this.currentTab != 0) {
            transaction.hide(this.homeFragment);
        }
        if (this.currentTab != 1) {
            transaction.hide(this.classifyFragment);
        }
        if (this.currentTab != 2) {
            transaction.hide(this.pickFragment);
        }
        if (this.currentTab != 3) {
            transaction.hide(this.userFragment);
        }

        if (this.currentTab == 0) {
            transaction.show(this.homeFragment);
        }
        if (this.currentTab == 1) {
            transaction.show(this.classifyFragment);
        }
        if (this.currentTab == 2) {
            transaction.show(this.pickFragment);
        }
        if (this.currentTab == 3) {
            transaction.show(this.userFragment);
        }
        // commitAllowingStateLoss does not throw if state was already saved, as can happen when
        // onNewIntent or logout switch tabs.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tvTabs.size(); i++) {
            tvTabs.get(i).setSelected(i == this.currentTab);
        }
        StatusBarUtils.setDarkText(this, this.currentTab == 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 107 comes from the location-settings button; location is retried whatever the
        // result code.
        if (requestCode == 107) {
            startLocation();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private long lastBackPressTime = 0;

    /**
     * lastBackPressTime starts at 0, so the first press always takes the toast branch and creates
     * the toast that the exit branch later cancels. Example: presses at 10,000 and 11,500 ms are
     * 1,500 ms apart, so the second one closes the activity.
     */
    @Override
    public void onBackPressed() {
        // Back presses are ignored once the inherited stateSaved flag is set.
        if (stateSaved) {
            return;
        }
        // Require a second press within two seconds to exit
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            if (toast == null) {
                toast = Toast.makeText(this, "再按一次，退出24爱购", Toast.LENGTH_SHORT);
            }
            toast.show();
        } else {
            toast.cancel();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtils.setTranslucent(this);
        ButterKnife.bind(this);
        initLocation();
        setupFragments(savedInstanceState);
        scheduleFlashSaleAlarms();
        if (!LoginStore.isLoggedIn()) {
            UpdateChecker.checkUpdate(this, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (intent != null && intent.hasExtra("action")) {
                String action = intent.getStringExtra("action");
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                int actionCode = Integer.parseInt(action);
                if (actionCode == 0) {
                    logout();
                } else if (actionCode == 1) {
                    if (!intent.hasExtra("tab")) {
                        return;
                    }
                    String tab = intent.getStringExtra("tab");
                    if (TextUtils.isEmpty(tab)) {
                        return;
                    }
                    int tabCode = Integer.parseInt(tab);
                    if (tabCode == 1 && intent.hasExtra("param_typeA")) {
                        String param = intent.getStringExtra("param_typeA");
                        if (!TextUtils.isEmpty(param)) {
                            // The tab is shown, then refreshed to pick up the pending type:
                            // switchTab alone reloads neither a tab that loaded before nor the
                            // tab shown.
                            ClassifyFragment.pendingTypeA = Integer.parseInt(param);
                            // If classifyFragment is not set yet, control falls through to the
                            // plain switchTab(tabCode) below.
                            if (classifyFragment != null) {
                                switchTab(1);
                                classifyFragment.onVisible();
                                return;
                            }
                        }
                    }
                    switchTab(tabCode);
                } else if (actionCode == 2) {
                    handlePayloadIntent(intent);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 108) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (PermissionUtils.allGranted(locationPermissions)) {
            startLocation();
        } else if (PermissionUtils.anyNeedsRationale(this, locationPermissions)) {
            DialogUtils.showRationaleDialog(R.string.permission_rationale_location,
                    v -> ActivityCompat.requestPermissions(this, PermissionUtils.filterDenied(locationPermissions),
                            108));
        } else {
            DialogUtils.showSettingsDialog(R.string.permission_denied_location, v -> {
                AppUtils.openAppSettings();
                pendingLocationCheck = true;
            }, v -> showLocationFailedDialog());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared whether or not it was set, so the retry happens once, on the first
        // resume after leaving for settings.
        if (pendingLocationCheck) {
            startLocation();
        }
        pendingLocationCheck = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("param_index", currentTab);
    }

    @OnClick({R.id.cv_home, R.id.cv_category, R.id.cv_pick, R.id.cv_user})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }

        int newTabIndex = currentTab;
        switch (view.getId()) {
            case R.id.cv_category:
                if (newTabIndex == 1) {
                    classifyFragment.onVisible();
                } else {
                    newTabIndex = 1;
                }
                break;
            case R.id.cv_home:
                if (newTabIndex == 0) {
                    homeFragment.scrollToTop();
                } else {
                    newTabIndex = 0;
                }
                break;
            case R.id.cv_pick:
                if (newTabIndex == 2) {
                    pickFragment.refreshCurrentPage();
                } else {
                    newTabIndex = 2;
                }
                break;
            case R.id.cv_user:
                newTabIndex = 3;
                break;
            default:
                break;
        }
        // AnimationDrawable.start does nothing while the animation is running, so stopping it
        // first makes the icon replay from its first frame on every tap.
        tabAnimations[newTabIndex].stop();
        tabAnimations[newTabIndex].start();
        switchTab(newTabIndex);
    }
}
