/*
 * Runs the APK update download as a started service that is steered from its notification.
 * onCreate reads the target version's code, name, size, hash and URL from UserPrefs, picks the APK
 * file, builds the notification and registers a receiver for the notification's click and dismiss
 * broadcasts. onStartCommand starts or resumes the download. The static state (0 downloading, 1
 * paused, 2 failed, 3 finished) is shared by the start logic and the receiver, so a click pauses,
 * resumes or installs depending on it. Progress reported by ApkDownloader updates notification 3
 * in 5 percent steps.
 */
package com.valneria.igo.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.valneria.igo.R;
import com.valneria.igo.util.AppContext;
import com.valneria.igo.util.AppUtils;
import com.valneria.igo.util.FileUtils;
import com.valneria.igo.util.NotificationHelper;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class DownloadApkService extends Service {

  private static final String CHANNEL_ID_DOWNLOAD = "CHANNEL_ID_DOWNLOAD";

  /**
   * Static, so getState() can be read without a service reference; its initial value 0 is the same
   * value used for downloading.
   */
  private static int state;

  public static int getState() {
    return state;
  }

  long versionCode;
  String versionName;
  long versionSize;
  String versionHash;
  String downloadUrl;

  File apkFile;
  NotificationManager notificationManager;
  NotificationCompat.Builder notificationBuilder;
  Disposable disposable;
  /**
   * Length of apkFile when the current request began; it is added to the per-response byte count
   * to get overall progress.
   */
  long downloadedBytes;
  /**
   * Last percentage stored, so repeated callbacks with the same value are skipped.
   */
  int progressPercent = 0;
  ActionReceiver clickReceiver;

  /**
   * Receives the two broadcasts sent by the notification's PendingIntents: a dismiss stops the
   * service, and a click acts on the current state.
   */
  private class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null)
        return;
      if (TextUtils.equals(intent.getAction(), "notification_cancel_action")) {
        stopSelf();
        return;
      }
      if (!TextUtils.equals(intent.getAction(), "notification_click_action")) {
        return;
      }
      switch (state) {
        // Disposing the subscription stops the request, and the partial file stays on disk so a
        // later Range request can resume from its length.
        case 0:
          // 停止下载
          disposable.dispose();
          onDownloadPaused();
          break;
        case 1:
        // Paused or failed: startDownload resumes from the current file length.
        case 2:
          // 开始下载
          startDownload();
          break;
        // Installs only if AppUtils.isApkValid passes for the stored size, hash, code and name; in
        // both outcomes notification 3 is removed and the service stops.
        case 3:
          // 安装
          if (AppUtils.isApkValid(versionSize, versionHash, versionCode, versionName))
            AppUtils.installApk(apkFile);
          else
            Toast.makeText(context, "无法安装", Toast.LENGTH_SHORT).show();
          notificationManager.cancel(3);
          stopSelf();
          break;
        default:
          break;
      }
    }
  }

  private void initNotification() {
    notificationManager = (NotificationManager) AppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationHelper.createChannel(CHANNEL_ID_DOWNLOAD, "应用更新", "展示应用更新的下载进度");
    // 设置点击通知跳转
    Intent clickIntent = new Intent("notification_click_action");
    // setPackage keeps the broadcast inside this app so the receiver registered in
    // registerClickReceiver gets it; both PendingIntents use request code 0 but have different
    // actions, so neither replaces the other.
    clickIntent.setPackage(getPackageName());
    PendingIntent clickPendingIntent = PendingIntent.getBroadcast(AppContext.getInstance(), 0, clickIntent, 0);

    // 设置通知关闭时候的动作
    Intent cancelIntent = new Intent("notification_cancel_action");
    cancelIntent.setPackage(getPackageName());
    PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(AppContext.getInstance(), 0, cancelIntent, 0);

    notificationBuilder = new NotificationCompat.Builder(AppContext.getInstance(), CHANNEL_ID_DOWNLOAD)
        .setContentTitle("示例商城更新")
        .setContentText("正在下载…")
        .setSmallIcon(R.mipmap.icon_logo)
        .setOngoing(true)
        .setOnlyAlertOnce(true) // 更新进度时不重复提醒
        .setAutoCancel(false)
        .setContentIntent(clickPendingIntent)
        .setDeleteIntent(cancelPendingIntent)
        .setDefaults(NotificationCompat.DEFAULT_ALL)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setCategory(NotificationCompat.CATEGORY_PROGRESS)
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

  }

  private void startDownload() {
    downloadedBytes = apkFile.length();
    // Starting percentage from what is already on disk; for example, 3,000,000 of a
    // 12,000,000-byte APK gives 25.
    progressPercent = (int) (downloadedBytes * 100 / versionSize);
    showProgress();
    // bytesRead counts only the current response, so it is added to downloadedBytes. Callbacks
    // with an unknown length (-1) or the final done call are ignored.
    new ApkDownloader((bytesRead, totalBytes, complete) -> {
      if (!complete && totalBytes != -1) {
        // 已下载到文件的字节数+此次下载的字节数
        long currentBytes = downloadedBytes + bytesRead;
        // 计算进度
        int percent = (int) (currentBytes * 100 / versionSize);
        // 相同则忽略
        if (percent == progressPercent)
          return;
        progressPercent = percent;
        // 每下载5%更新前台
        if (percent % 5 != 0) {
          return;
        }
        showProgress();
      }
    }).download(downloadUrl, apkFile, new Observer<Boolean>() {
      @Override
      public void onSubscribe(Disposable d) {
        disposable = d;
      }

      @Override
      public void onNext(Boolean success) {
        // ApkDownloader's map step only emits true, so failures arrive through onError rather than
        // here.
        if (success)
          onDownloadSuccess();
        else
          onDownloadFailed();
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        onDownloadFailed();
      }

      @Override
      public void onComplete() {

      }
    });
  }

  private void onDownloadFailed() {
    state = 2;
    updateNotification("下载失败，点击失败", 0, 0, false);
  }

  private void onDownloadPaused() {
    state = 1;
    updateNotification("下载暂停，点击开始", 0, 0, false);
  }

  /**
   * Shows the install prompt first; if validation passes it installs at once and stops, otherwise
   * the notification stays so a click at state 3 can check again.
   */
  private void onDownloadSuccess() {
    state = 3;
    updateNotification("下载成功，点击安装", 0, 0, false);
    if (AppUtils.isApkValid(versionSize, versionHash, versionCode, versionName)) {
      AppUtils.installApk(apkFile);
      notificationManager.cancel(3);
      stopSelf();
    }
  }

  private void showProgress() {
    // Setting state 0 on every refresh is what makes a click during progress pause the download.
    state = 0;
    updateNotification("正在下载…", 100, progressPercent, true);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // A missing preference leaves -1 for the numeric values and an empty string for the text
    // values.
    versionCode = UserPrefs.getLong2("versionCode", -1);
    versionName = UserPrefs.getString2("versionName", "");
    UserPrefs.getString2("versionInfo", "");
    downloadUrl = UserPrefs.getString2("downloadUrl", "");
    versionSize = UserPrefs.getLong2("versionSize", -1);
    versionHash = UserPrefs.getString2("versionHash", "");

    apkFile = FileUtils.getApkFile(versionCode);
    initNotification();
    registerClickReceiver();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Starts a download when none is running: state is not 0, or there is no subscription yet (the
    // first start, since state begins at 0), or the subscription was disposed. Repeated start()
    // calls during a download therefore open no second request.
    if (state != 0 || disposable == null || disposable.isDisposed())
      startDownload();
    return super.onStartCommand(intent, flags, startId);
  }


  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Paused, failed and finished states pass max and progress 0, which removes the progress bar; id
   * 3 is the same id used by the cancel(3) calls.
   */
  private void updateNotification(String text, int max, int progress, boolean ongoing) {
    notificationBuilder.setContentText(text);
    notificationBuilder.setProgress(max, progress, false);
    notificationBuilder.setOngoing(ongoing);
    notificationManager.notify(3, notificationBuilder.build());
  }

  private void registerClickReceiver() {
    clickReceiver = new ActionReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("notification_click_action");
    filter.addAction("notification_cancel_action");
    // On API 26 and above the receiver is registered with the not-exported flag.
    if (Build.VERSION.SDK_INT >= 26) registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    else registerReceiver(clickReceiver, filter);
  }

  @Override
  public void onDestroy() {
    // Disposing here stops an active download when the service ends, for example after the
    // notification is dismissed.
    if (!disposable.isDisposed())
      disposable.dispose();
    unregisterReceiver(clickReceiver);
    super.onDestroy();
  }

  /**
   * Each call reaches onStartCommand, while onCreate runs only when no instance exists.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, DownloadApkService.class);
    context.startService(intent);
  }
}
