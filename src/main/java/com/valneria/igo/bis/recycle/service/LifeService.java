/*
 * A started service with no binding that tracks foreground and background changes and shake
 * gestures. On creation it arms a 30-second upload of any pending statistics and records a fresh
 * start time. Going to the background records an end time and starts a second 30-second countdown
 * that sends an upload; coming back to the foreground before then cancels the countdown and keeps
 * the earlier start time. Every state change and every start command re-checks whether shake
 * detection should run. A shake opens or brings back the pick-up screens.
 */
package com.valneria.igo.bis.recycle.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valneria.igo.bis.main.MainActivity;
import com.valneria.igo.bis.pick.activity.PickUpActivity;
import com.valneria.igo.bis.pick.activity.ReadyPickActivity;
import com.valneria.igo.bis.pick.fragment.PickSelfFragment;
import com.valneria.igo.bis.welcome.activity.SplashActivity;
import com.valneria.igo.event.PayAckFlag;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.AppStateCallbacks.OnAppStateListener;
import com.valneria.igo.util.AppUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.NotificationHelper;
import com.valneria.igo.util.ShakeDetector;
import com.valneria.igo.util.ShakeDetector.OnShakeListener;
import com.valneria.igo.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LifeService extends Service implements OnAppStateListener, OnShakeListener {


    /**
     * Countdown started when the app goes to the background; null when none is pending.
     */
    private Disposable foregroundTimer;
    /**
     * Delayed upload of the stored JSON, armed in onCreate.
     */
    private Disposable uploadTimer;


    /**
     * Any running countdown is disposed first, so repeated background events restart it instead of
     * stacking; for example, background at 0 s and foreground at 10 s cancels it, and background
     * again at 20 s fires at 50 s.
     */
    private void updateForegroundTimer(boolean stop) {
        if (foregroundTimer != null && !foregroundTimer.isDisposed()) {
            foregroundTimer.dispose();
        }
        if (stop) {
            foregroundTimer = null;
        } else {
            foregroundTimer = Observable.timer(30L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // Cancels the upload armed at creation, then upload(false) rebuilds the
                        // JSON, so the stored entries and the interval that just ended go out in
                        // one request.
                        scheduleUpload(true);
                        StatisticsUploader.upload(false);
                    });
        }
    }


    private void scheduleUpload(boolean stop) {
        if (uploadTimer != null && !uploadTimer.isDisposed()) {
            uploadTimer.dispose();
        }
        if (stop) {
            uploadTimer = null;
        } else {
            // buildUploadJson also saves the merged JSON under s_json, which the delayed
            // upload(true) later reads; if there is nothing to send, no timer is armed.
            String json = StatisticsUploader.buildUploadJson(true);
            if (TextUtils.isEmpty(json)) return;

            uploadTimer = Observable.timer(30L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> StatisticsUploader.upload(true));
        }
    }

    /**
     * Each call reaches onStartCommand, which re-evaluates the shake listener.
     */
    public static void start(Context context) {
        Intent serviceIntent = new Intent(context, LifeService.class);
        context.startService(serviceIntent);
    }

    // ******************************** 摇一摇 ****************************************

    private long lastPickTime;

    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;

    /**
     * The sensor manager and detector are created on the first call only; later calls just start
     * or stop the detector.
     */
    private void updateShakeListener() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            shakeDetector = new ShakeDetector(this);
        }

        // Detection runs only while the app is in the foreground, shake is enabled in the prefs,
        // and a user is logged in.
        boolean shakeEnabled = AppUtils.isForeground()
                && UserPrefs.isShakeOn()
                && UserPrefs.isLogined();
        if (shakeEnabled) {
            shakeDetector.start(sensorManager);
        } else {
            shakeDetector.stop();
        }
    }

    // *************************** AppStateListener ***********************************

    @Override
    public void onForeground(Activity activity) {
        String msg = "onForeground: " + activity;

        // With false, an existing start time is kept, so a quick return continues the same
        // interval; a new one is written only after buildStatsList has cleared it.
        StatisticsUploader.markStartTime(false);

        updateForegroundTimer(true);
        updateShakeListener();
    }

    @Override
    public void onBackground(Activity activity) {

        StatisticsUploader.markEndTime();

        // Starts the 30-second countdown that uploads the interval just closed by markEndTime.
        updateForegroundTimer(false);
        updateShakeListener();
    }

    // ******************************** ShakeListener ***************************************

    @Override
    public void onShake() {
        long now = System.currentTimeMillis();
        // The 3000 ms window counts from the last accepted shake, because lastPickTime is set only
        // after every check passes: shakes at 0, 2500 and 3100 ms give accepts at 0 and 3100.
        if (now - lastPickTime < 3000) return;
        if (!NetworkUtils.isNetworkAvailable()) return;

        Activity topActivity = ActivityNavigator.getTopActivity();
        if (topActivity == null
                || topActivity instanceof SplashActivity
                || topActivity instanceof ReadyPickActivity) return;

        lastPickTime = System.currentTimeMillis();
        NotificationHelper.playAlert(this);

        boolean reducePayAnim = false;
        // An open but not topmost ReadyPickActivity is brought forward with CLEAR_TOP; NEW_TASK is
        // needed to start an activity from a Service context. No PayAckFlag is posted on this
        // path.
        if (ActivityNavigator.isOpen(ReadyPickActivity.class)) {
            Intent intent = new Intent(this, ReadyPickActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;
        } else {
            // Set before choosing among the remaining targets: MainActivity on top switches to tab
            // 2; PickUpActivity on top stays as is; a PickUpActivity lower in the stack is brought
            // forward with the "shake" extra and no event; otherwise the main screen opens on tab
            // 2.
            PickSelfFragment.autoPickPending = true;
            if (topActivity instanceof MainActivity) {
                ((MainActivity) topActivity).switchTab(2);
                reducePayAnim = true;
            } else if (topActivity instanceof PickUpActivity) {
                reducePayAnim = false;
            } else if (ActivityNavigator.isOpen(PickUpActivity.class)) {
                Intent intent = new Intent(this, PickUpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("shake", true);
                startActivity(intent);
                return;
            } else {
                reducePayAnim = true;
                ActivityNavigator.openMainTab(this, 2);
            }
        }
        // Reached only by the three branches that do not return; the flag is true except when
        // PickUpActivity was already on top.
        EventBus.getDefault().post(new PayAckFlag(reducePayAnim));
    }

    // ********************************* 生命周期 *******************************************

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before markStartTime(true), so the start and end times left from an earlier run are
        // turned into records and cleared before the new start time overwrites them.
        scheduleUpload(false);
        StatisticsUploader.markStartTime(true);
        AppUtils.registerListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both timers and stops the detector if it was ever created.
        scheduleUpload(true);
        updateForegroundTimer(true);
        AppUtils.unregisterListener(this);
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateShakeListener();
        return super.onStartCommand(intent, flags, startId);
    }
}
