/*
 * Gathers app-level helpers that read package metadata, device state and running processes through
 * the application context from AppContext. Other helpers open system screens such as the dialer,
 * the installer, location settings and app settings. Most lookups catch failures and return a
 * fallback (-1, an empty string, "alpha" or false) instead of throwing. isApkValid checks a
 * downloaded package from the cheapest test to the costliest. restartApp builds a launcher intent
 * through getLaunchIntent and getLauncherActivity and then ends the process. Foreground state and
 * state listeners are delegated to ActivityStack.
 */
package com.valneria.igo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valneria.igo.bean.HomeReq;

import java.io.File;
import java.util.List;

public final class AppUtils {

    public static void dial(@NonNull Context context, @NonNull String phone) {
        // If the dialer cannot be started, for example because nothing handles tel: URIs, the
        // exception is caught and a toast is shown instead of a crash.
        try {
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
            ToastUtils.showToast("当前设备无法拨号");
        }
    }

    public static long getVersionCode() {
        String packageName = AppContext.get().getPackageName();
        if (StringUtils.isBlank(packageName)) {
            return -1;
        }
        try {
            PackageInfo info = AppContext.get().getPackageManager().getPackageInfo(packageName, 0);
            // getLongVersionCode exists only from API 28; on older versions the int versionCode
            // field is widened to long. A result of -1 means the package could not be read.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getVersionName() {
        String packageName = AppContext.get().getPackageName();
        if (StringUtils.isBlank(packageName)) {
            return "";
        }
        try {
            PackageInfo info = AppContext.get().getPackageManager().getPackageInfo(packageName, 0);
            // A null PackageInfo gives null here, while a blank package name or an exception gives
            // an empty string, so callers can receive either.
            return info == null ? null : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getChannel() {
        String result = "alpha";
        String packageName = AppContext.get().getPackageName();
        if (StringUtils.isBlank(packageName)) {
            return result;
        }
        try {
            ApplicationInfo info = AppContext.get().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // The meta-data value is read as an Object and converted with String.valueOf, so
                // numeric values also work. A missing key keeps "alpha".
                Object value = info.metaData.get("IGO_CHANNEL");
                if (value != null) {
                    result = String.valueOf(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty meta-data value also falls back to "alpha", so the result is never empty.
        return !TextUtils.isEmpty(result) ? result : "alpha";
    }

    public static HomeReq getHomeRequest() {
        // Numbers are turned into strings by concatenation, so a height of 2400 becomes "2400".
        // getVersionCode can add "-1" here.
        return new HomeReq("" + ScreenUtils.getScreenHeight(),
                ClientPersistence.getClientId(),
                Build.MANUFACTURER,
                Build.VERSION.RELEASE,
                "" + ScreenUtils.getScreenWidth(),
                UserPrefs.getUserId(),
                "" + getVersionCode());
    }

    private static Intent getLaunchIntent() {
        String packageName = AppContext.get().getPackageName();
        // 获取应用启动 Activity 名称
        String launcherActivityName = getLauncherActivity(packageName);
        // No intent is built when the package declares no launcher activity, and restartApp then
        // does nothing.
        if (StringUtils.isBlank(launcherActivityName)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(packageName, launcherActivityName);
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static String getLauncherActivity(@NonNull String packageName) {
        if (StringUtils.isBlank(packageName)) {
            return "";
        }
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        List<ResolveInfo> infos = AppContext.get().getPackageManager().queryIntentActivities(intent, 0 /* no flags */);
        if (infos.size() == 0) {
            return "";
        }
        // When the package has several launcher activities, only the first one returned by the
        // package manager is used.
        return infos.get(0).activityInfo.name;
    }

    public static boolean openLocationSettings(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void installApk(@NonNull File apkFile) {
        Uri apkFileUri = FileUtils.getUriForFile(apkFile);
        Intent installIntent = new Intent();
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
        // From API 24 the APK is shared through a content URI, and the installer can read it only
        // with this grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        AppContext.get().startActivity(installIntent);
    }

    public static boolean isAppForeground() {
        ActivityManager manager = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // 获取运行中的进程列表
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null || processes.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matches only the process whose name equals the package name, so other processes of
            // the app do not count.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    process.processName.equals(AppContext.get().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isApkValid(long packageSize, String packageMd5, long versionCode, String versionName) {
        // Checks run from cheapest to costliest: file existence, byte size, MD5 of the whole file,
        // then parsing the archive. The first mismatch returns false.
        File apkFile = FileUtils.getApkFile(versionCode);
        // 文件是否存在
        if (!apkFile.exists()) {
            return false;
        }
        // 对比文件大小
        if (apkFile.length() != packageSize) {
            return false;
        }
        // 对比文件 MD5 值
        if (!TextUtils.equals(packageMd5, FileUtils.getFileMd5(apkFile))) {
            return false;
        }

        // Parsing returns null when the file is not a readable package, which ends the check.
        PackageInfo packageInfo = AppContext.get().getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        // 判断安装包是否匹配
        if (packageInfo == null) {
            return false;
        }
        // 对比应用版本号
        long currentVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        if (versionCode != currentVersionCode) {
            return false;
        }
        // 对比应用版本名称
        if (!TextUtils.equals(versionName, packageInfo.versionName)) {
            return false;
        }
        // 对比应用包名
        if (!TextUtils.equals("com.valneria.igo", packageInfo.packageName)) {
            return false;
        }
        return true;
    }

    public static boolean isLocationEnabled() {
        // API 28 offers a direct query. Older versions read the LOCATION_MODE secure setting and
        // treat a missing value as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager manager = (LocationManager) AppContext.get().getSystemService(Context.LOCATION_SERVICE);
            return manager != null && manager.isLocationEnabled();
        } else {
            int locationMode = Settings.Secure.getInt(AppContext.get().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
    }

    public static boolean isServiceRunning(Class<?> serviceClass) {
        String className = serviceClass.getName();
        ActivityManager manager = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for every running service the system will report and compares class names only, not
        // package names.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null || services.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void openAppSettings() {
        String packageName = AppContext.get().getPackageName();
        if (StringUtils.isBlank(packageName)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects which app's settings page opens. NEW_TASK is needed because the
        // application context is not an Activity.
        intent.setData(Uri.parse("package:" + packageName));
        AppContext.get().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void bringToFront(Activity activity) {
        ActivityManager manager = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        // MOVE_TASK_WITH_HOME puts the home screen under the task, so leaving the task returns to
        // home.
        manager.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
    }

    public static boolean isForeground() {
        return ActivityStack.INSTANCE.isForeground();
    }

    public static void registerListener(AppContext.StateListener listener) {
        ActivityStack.INSTANCE.registerListener(listener);
    }

    public static void restartApp() {
        Intent intent = getLaunchIntent();
        if (intent == null) {
            return;
        }
        // CLEAR_TASK together with NEW_TASK starts the launcher activity in a fresh task. The
        // current process is then killed, so the new activity runs in a new process.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AppContext.get().startActivity(intent);
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static void unregisterListener(AppContext.StateListener listener) {
        ActivityStack.INSTANCE.unregisterListener(listener);
    }
}
