/*
 * Posts push notifications and plays a short vibration and sound alert. showNotification picks one
 * of two channels from userLaunch and makes sure that channel exists through createChannel. It
 * then builds a PendingIntent to SplashActivity carrying the push fields as extras and posts the
 * notification under a static counter id. From API 24 it also posts a group summary. playAlert
 * keeps the AudioManager, Vibrator and Ringtone in static fields created on first use, and
 * lastAlertTime throttles it. All this state is static and shared by every caller without
 * synchronization.
 */
package com.valneria.igo.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.valneria.igo.R;
import com.valneria.igo.bis.welcome.activity.SplashActivity;

public class NotificationHelper {

    /**
     * Starts at 4 and grows by one with each posted notification, so a new notification does not
     * replace the previous one. The count restarts when the process ends.
     */
    private static int notificationId = 4;

    private static AudioManager audioManager;
    private static Vibrator vibrator;
    private static Ringtone ringtone;
    /**
     * Time in milliseconds of the last accepted playAlert call. It is zero before any call, so the
     * first call always passes the throttle.
     */
    private static long lastAlertTime;

    public static void createChannel(String channelId, String name, String description) {
        // Notification channels exist only from API 26; on earlier versions notifications are
        // posted without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        // An existing channel is left as it is, so changes to its name, importance or options here
        // do not reach channels already created on the device.
        if (notificationChannel != null) {
            return;
        }
        // 优先级
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        channel.setDescription(description);
        channel.enableLights(true);// 开启提示灯，是否支持震动
        channel.enableVibration(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.setShowBadge(true);// 桌面launcher的消息角标
        channel.setBypassDnd(true);// 绕过请勿打扰模式

        notificationManager.createNotificationChannel(channel);
    }

    public static void showNotification(Context context, String miPushId, String title, String content, int type, String path, String param, int userLaunch) {
        String channelName;
        String channelId;
        String defaultTitle = "爱购秒杀";
        String description;
        // A userLaunch of 1 selects the first channel and its title; any other value selects the
        // second channel.
        if (userLaunch == 1) {
            defaultTitle = "温馨提示";
            channelName = "温馨提示";
            channelId = "CHANNEL_ID_1";
            description = "最新的活动通知，还包括订单的相关信息";
        } else {
            channelName = "爱购秒杀";
            channelId = "CHANNEL_ID_2";
            description = "商品优惠、爱购秒杀、限时降价等商品相关信息";
        }
        createChannel(channelId, channelName, description);

        if (TextUtils.isEmpty(title)) {
            title = defaultTitle;
        }

        // 打开页面
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(miPushId)) {
            intent.putExtra("miPushId", miPushId);
        }
        intent.putExtra("type", type);
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("path", path);
        }
        if (!TextUtils.isEmpty(param)) {
            intent.putExtra("param", param);
        }

        // The request code is the current time in seconds, so notifications posted in different
        // seconds keep separate PendingIntents. Two posted in the same second share one, and
        // FLAG_UPDATE_CURRENT makes the later extras replace the earlier ones.
        int requestCode = (int) (System.currentTimeMillis() / 1000);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.mipmap.app_icon);// 设置通知小ICON
        builder.setContentTitle(title);// 标题
        builder.setContentText(content);// 通知内容
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(content);
        builder.setStyle(style);
        builder.setWhen(System.currentTimeMillis());// 通知产生的时间，会在通知信息里显示
        builder.setContentIntent(pendingIntent);
        builder.setTicker(defaultTitle);
        builder.setAutoCancel(true);// 自动取消通知
        builder.setDefaults(-1);
        builder.setPriority(1);
        builder.setCategory(Notification.CATEGORY_REMINDER);
        builder.setVisibility(1);
        Notification notification = builder.build();

        // The id is used before it is incremented, so the first notification gets 4, the next 5,
        // and so on.
        NotificationManagerCompat.from(context).notify(notificationId, notification);

        // 更新消息推送标识
        notificationId++;

        // 以下仅在 Android 7.0 及以上执行
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        // 通知提示
        NotificationCompat.Builder builder2 = new NotificationCompat.Builder(context, channelId);
        builder2.setSmallIcon(R.mipmap.app_icon);// 设置通知小ICON
        builder2.setContentTitle(title);
        builder2.setContentText(defaultTitle);
        NotificationCompat.BigTextStyle style2 = new NotificationCompat.BigTextStyle();
        style2.bigText(defaultTitle);
        builder2.setStyle(style2);
        builder2.setWhen(System.currentTimeMillis());
        builder2.setContentIntent(pendingIntent);
        builder2.setTicker(defaultTitle);
        builder2.setGroupSummary(true);// 设置通知为组群的概要
        builder2.setAutoCancel(true);// 自动取消通知
        Notification notification2 = builder2.build();
        // The summary id is userLaunch itself, so summaries posted with the same value replace
        // each other; with userLaunch 1 the id is 1.
        NotificationManagerCompat.from(context).notify(userLaunch, notification2);
    }

    public static void playAlert(Context context) {
        // A call within 2000 ms of the last accepted one returns at once; for example, a call at
        // t=1500 after one at t=0 is dropped.
        if (System.currentTimeMillis() - lastAlertTime < 2000) {
            return;
        }
        try {
            // The timestamp is set before the work starts, so a call that later fails still opens
            // a new throttle window.
            lastAlertTime = System.currentTimeMillis();
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (vibrator == null) {
                return;
            }
            // 震动模式，参数说明：从静止到震动经过的时长，震动的时长，从静止到震动经过的时长，震动时长...
            long[] pattern = {0, 180, 80, 120};
            // A repeat index of -1 plays the pattern once without looping.
            vibrator.vibrate(pattern, -1);
            // In silent mode only the vibration runs and the ringtone is skipped.
            if (audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                return;
            }
            if (ringtone == null) {
                ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (ringtone == null) {
                return;
            }
            // A ringtone still playing from an earlier alert is not restarted.
            if (ringtone.isPlaying()) {
                return;
            }
            ringtone.play();
            // 三星机型 3 秒后主动停止铃声
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null && manufacturer.toLowerCase().contains("samsung")) {
                // On the matched manufacturer, a background thread stops the ringtone after 3
                // seconds. It reads the shared static ringtone at that moment.
                new Thread(() -> {
                    try {
                        Thread.sleep(3000);
                        if (ringtone.isPlaying()) {
                            ringtone.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
