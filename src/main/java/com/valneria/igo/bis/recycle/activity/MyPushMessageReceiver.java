/*
 * Receives Xiaomi push SDK callbacks. After a successful registration it uploads the device's
 * registration id with signed parameters when a user is logged in. Pass-through messages are
 * routed by their "path" extra: "err" shows an order-error dialog in the foreground or a
 * notification otherwise, an empty path in the foreground plays an alert and toasts the title, a
 * feedback path relaunches the feedback screen when it is on top, and anything else becomes a
 * notification if push is switched on. The remaining callbacks only build log text.
 */
package com.valneria.igo.bis.recycle.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valneria.igo.R;
import com.valneria.igo.bean.RegIdReq;
import com.valneria.igo.bis.user.activity.FeedbackDetailActivity;
import com.valneria.igo.bis.welcome.activity.SplashActivity;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.util.DelayUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.NotificationHelper;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.AppUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class MyPushMessageReceiver extends PushMessageReceiver {

  /**
   * Does nothing when logged out; the first signing value is sent both as a request argument and
   * inside the body, and the reply and any error are ignored.
   */
  private void updateRegID(Context context) {
    if (!UserPrefs.isLogined()) return;

    String[] signs = RequestSigner.buildSignParams();
    String regId = MiPushClient.getRegId(context);
    RegIdReq req = new RegIdReq(regId, signs[0], 1);
    ApiClient.getInstance()
        .getService()
        .updateRegId(signs[0], signs[1], signs[2], req)
        .compose(RxSchedulers.ioToMain())
        .subscribe(new Observer<String>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(String s) {

          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onComplete() {

          }
        });
  }

  @Override public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    String logText = "onReceivePassThroughMessage：" + message.toString();
    String messageId = message.getMessageId();
    String title = message.getTitle();
    // Each extra is read by key; a missing key gives null, which the branches below treat as
    // empty.
    Map<String, String> params = message.getExtra();

    String notifyTitle = params.get("title");
    String notifyPath = params.get("path");
    String notifyParam = params.get("param");
    String payload = params.get("payload");
    String notifyType = params.get("type");

    int catId = 0;
    // A non-numeric type throws NumberFormatException. The whole message is then dropped.
    if (!TextUtils.isEmpty(notifyType)) {
      try {
        catId = Integer.parseInt(notifyType);
      } catch (NumberFormatException e) {
        return;
      }
    }

    final String logStr =
        "onReceivePassThroughMessage：path：" + notifyPath + "，param：" + notifyParam + "，type：" + catId;

    // The top activity decides whether a message is handled inside the running UI or posted as a
    // notification.
    final Activity currentActivity = ActivityNavigator.getTopActivity();

    try {
      // 异常推送
      if (TextUtils.equals(notifyPath, "err")) {
        if (!TextUtils.isEmpty(notifyParam) && UserPrefs.isLogined()) {
          // notifyParam is expected as "orderId,phone", e.g. "1001,555" gives order "1001" and
          // phone "555"; any exception here is swallowed by the outer catch.
          String[] params2 = notifyParam.split(",");
          String orderId = params2[0];
          String phone = params2[1];
          if (AppUtils.isAppForeground()
              && ActivityNavigator.isAlive(currentActivity)
              && !(currentActivity instanceof SplashActivity)) {
            // In the foreground with a live, non-splash activity the alert plays and the dialog is
            // posted through DelayUtils.
            NotificationHelper.playAlert(context);
            DelayUtils.post(() -> DialogUtils.showOrderErrorDialog(orderId, phone, payload));
          } else {
            String pushTitle = context.getString(R.string.err_push_dialog_title);
            String parameter = "orderId=" + orderId + ";";
            String parameter2 = "phone=" + phone + ";";
            String parameter3 = "payload=" + payload;
            // Otherwise the order data is packed into a semicolon-separated key=value string for
            // MainActivity, e.g. "action=2;orderId=1001;phone=555;payload=x", with 2 as the
            // category.
            NotificationHelper.showNotification(context, messageId, notifyTitle, pushTitle,
                2, "com.valneria.igo.bis.main.MainActivity",
                "action=2;" + parameter + parameter2 + parameter3, 1);
          }
        }
      } else if (TextUtils.isEmpty(notifyPath) && AppUtils.isAppForeground() && ActivityNavigator.isAlive(
          currentActivity) && !(currentActivity instanceof SplashActivity)) {
        // Only a foreground message without a path reaches this branch; it gets no notification,
        // just the alert and the title toast.
        NotificationHelper.playAlert(context);
        ToastUtils.showToast(title);
      } else if (TextUtils.equals(notifyPath, "com.valneria.igo.bis.user.activity.FeedbackDetailActivity") && !TextUtils.isEmpty(
          notifyParam)
          && AppUtils.isAppForeground()
          && ActivityNavigator.isAlive(currentActivity)
          && currentActivity instanceof FeedbackDetailActivity) {
        NotificationHelper.playAlert(context);
        // notifyParam is expected as "key=value", and the text after the first '=' becomes the
        // feedback id.
        String feedbackId = notifyParam.split("=")[1];
        FeedbackDetailActivity.launch(context, feedbackId);
      } else {
        // The push setting only suppresses this fallback branch; the "err" and foreground branches
        // above ignore it.
        if (!UserPrefs.isPushOn()) return;
        NotificationHelper.showNotification(context, messageId, notifyTitle, title, catId, notifyPath,
            notifyParam, 1);
      }
    } catch (Exception e) {
    }
  }

  @Override public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    String logText = "onNotificationMessageArrived：" + message.toString();
  }

  @Override public void onNotificationMessageClicked(Context context, MiPushMessage message) {
  }

  @Override public void onCommandResult(Context context, MiPushCommandMessage message) {
    String command = "onCommandResult：" + message.toString() + ", topics: " + MiPushClient.getAllTopic(context);
  }

  @Override public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    String command = "onReceiveRegisterResult：" + message.toString();
    String command2 = message.getCommand();
    if ("register".equals(command2)) {
      // Only a successful "register" command (result code 0) triggers the upload.
      if (message.getResultCode() == 0L) updateRegID(context);
    }
  }
}
