/*
 * Checks a remote service for a newer build and then offers to download or install it. checkUpdate
 * first sends the user to showDownloadDialog when DownloadApkService is already running; otherwise
 * it requests version data and passes the reply to showNewVersionDialog, holding the Context only
 * weakly. showNewVersionDialog compares versions, writes the outcome and the new build's details
 * to UserPrefs, checks storage, and shows a dialog that installs a valid APK or starts the
 * download service. showDownloadDialog later reads those saved keys back. The silent flag hides
 * status and failure toasts but never the dialog.
 */
package com.valneria.igo.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import com.valneria.igo.R;
import com.valneria.igo.bean.ApkInfo;
import com.valneria.igo.bean.UpdateRsp;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.util.AppContext;
import com.valneria.igo.util.AppUtils;
import com.valneria.igo.util.CacheUtils;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.FileUtils;
import com.valneria.igo.util.PermissionUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 更新检查工具类
 */
public class UpdateChecker {

    /**
     * 检查更新
     *
     * @param context Context
     * @param silent  是否静默检查（不显示提示）
     */
    public static void checkUpdate(Context context, boolean silent) {
        //  如果下载服务运行中，则弹出对话框
        if (AppUtils.isServiceRunning(DownloadApkService.class)) {
            // While a download runs, no new request is made; the dialog shows the version details
            // saved by an earlier check.
            showDownloadDialog(context);
            return;
        }
        if (!silent) {
            ToastUtils.show("正在检查更新…");
        }
        //  检查更新
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        // The base URL comes from the system property igo.update.url when it is set. Each call
        // builds a new Retrofit and sends two fixed keys with the local version name and code.
        ApiClient.getInstance().newRetrofit(System.getProperty("igo.update.url", "https://www.pgyer.com/")).create(UpdateApi.class)
                .checkUpdate("PGYER_API_KEY_PLACEHOLDER", "PGYER_APP_KEY_PLACEHOLDER", AppUtils.getVersionName(), AppUtils.getVersionCode())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<UpdateRsp>() {
                    // The Disposable is dropped, so the request always runs to completion. The
                    // WeakReference means a Context that has been released is not kept alive until
                    // the reply arrives.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UpdateRsp rsp) {
                        // Every outcome of a reply is handled inside showNewVersionDialog,
                        // including its own exceptions, so a reply never reaches onError.
                        showNewVersionDialog(contextRef, rsp, silent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure toasts only when not silent and the Context
                        // still exists. is_need_update is left unchanged.
                        if (!silent && contextRef.get() != null) {
                            ToastUtils.showWithIcon("检查更新失败", R.drawable.ic_warn_24_white);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 显示更新对话框
     *
     * @param contextRef 弱引用Context
     * @param rsp        新版本数据
     * @param silent     是否静默检查（不显示提示）
     */
    @SuppressLint("SetTextI18n")
    private static void showNewVersionDialog(WeakReference<Context> contextRef, UpdateRsp rsp, boolean silent) {
        // Any exception in this block, such as a non-numeric version number, a missing "}" or
        // malformed JSON, ends the check; a failure toast is shown only when not silent.
        try {
            // A reply with no data counts as a failed check and leaves is_need_update untouched.
            UpdateRsp.DataBean data = rsp.getData();
            if (data == null) {
                if (!silent) {
                    ToastUtils.showWithIcon("检查更新失败", R.drawable.ic_warn_24_white);
                }
                return;
            }
            if (!data.isBuildHaveNewVersion()) {
                if (!silent) {
                    ToastUtils.show("当前已是最新版本");
                }
                UserPrefs.put("is_need_update", false);
                return;
            }
            // Both the server flag and the numeric build number must show a newer build. For
            // example, a build number of "42" against a local code of 42 clears is_need_update. A
            // value such as "42a" throws and ends in the catch below.
            final long buildVersionCode = Long.parseLong(data.getBuildVersionNo());
            final String buildVersionName = data.getBuildVersion();
            String buildUpdateDescription = data.getBuildUpdateDescription();
            final String buildQRCodeURL = data.getDownloadURL();
            if (buildVersionCode <= AppUtils.getVersionCode()) {
                if (!silent) {
                    ToastUtils.show("当前已是最新版本");
                }
                UserPrefs.put("is_need_update", false);
                return;
            }
            //  需要更新
            UserPrefs.put("is_need_update", true);
            //  检查存储权限
            if (!PermissionUtils.allGranted("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
                //当未获取存储权限时不执行更新
                if (!silent) {
                    ToastUtils.showWithIcon("无读写存储权限", R.drawable.ic_warn_24_white);
                }
                // is_need_update was already set to true above, so it stays true even though no
                // dialog appears here.
                return;
            }
            //  外置存储不可用
            if (isExternalStorageUnavailable()) {
                if (!silent) {
                    ToastUtils.showWithIcon("外部存储不可用", R.drawable.ic_warn_24_white);
                }
                return;
            }
            //  解析数据
            final int descIndex = buildUpdateDescription.lastIndexOf("}");
            // The description must be a JSON object, one separator character, then the log. For
            // "{...}\nfix" the log is "fix", starting two characters after the last "}"; a
            // description that ends at the "}" has an empty log.
            final String upgradeLog = buildUpdateDescription.substring(Math.min(descIndex + 2, buildUpdateDescription.length()));
            // apkInfo is the text up to and including the last "}". Gson maps it onto ApkInfo, and
            // only versionSize and versionHash are read from the result.
            final String apkInfo = buildUpdateDescription.substring(0, descIndex + 1);
            ApkInfo apkInfoObj = new Gson().fromJson(apkInfo, ApkInfo.class);
            final long buildFileSize = apkInfoObj.versionSize;
            final String buildFileHash = apkInfoObj.versionHash;
            //  保存到SP
            UserPrefs.put("versionCode", buildVersionCode);
            // showDownloadDialog reads versionName, versionInfo and versionSize back under these
            // same keys, so names and value types must match its getString2 and getLong2 calls.
            UserPrefs.put("versionName", buildVersionName);
            UserPrefs.put("versionInfo", upgradeLog);
            UserPrefs.put("downloadUrl", buildQRCodeURL);
            UserPrefs.put("versionSize", buildFileSize);
            UserPrefs.put("versionHash", buildFileHash);
            //  是否已经下载过
            boolean downloaded = AppUtils.isApkValid(buildFileSize, buildFileHash, buildVersionCode, buildVersionName);
            // The prefs are saved before the Context is looked up. If the Context has been
            // released, the update is still recorded, but no dialog is shown.
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            //  显示新版本信息
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_update_app, null);
            TextView tvFileSize = v.findViewById(R.id.tv_file_size);
            TextView tvUpdateLog = v.findViewById(R.id.tv_update_log);
            TextView tvCancel = v.findViewById(R.id.tv_cancel);
            TextView tvConfirm = v.findViewById(R.id.tv_confirm);
            // The button labels and the confirm action both follow one value: whether isApkValid
            // accepted an existing file for this build.
            tvCancel.setText(downloaded ? "稍后安装" : "稍后更新");
            tvConfirm.setText(downloaded ? "立即安装" : "立即更新");
            String apkInfoDesc = "版本名称：" + buildVersionName + "\n" +
                    "安装包大小：" + CacheUtils.formatFileSize(buildFileSize);
            tvFileSize.setText(apkInfoDesc);
            tvUpdateLog.setText(upgradeLog);
            final Dialog dialog = new Dialog(context, R.style.TransparentDialog);
            dialog.setContentView(v);
            DialogUtils.init(dialog);
            //  稍后更新
            tvCancel.setOnClickListener(v1 -> dialog.dismiss());
            //  立即更新
            tvConfirm.setOnClickListener(v2 -> {
                //  已下载过
                if (downloaded) {
                    //  直接安装
                    AppUtils.installApk(FileUtils.getApkFile(buildVersionCode));
                    dialog.dismiss();
                } else {
                    //  获取文件创建路径
                    File file = FileUtils.getOrCreateApkFile(buildVersionCode);
                    // When no APK file can be created, the dialog stays open. This toast shows
                    // even in a silent check, because the user pressed the button.
                    if (file == null) {
                        ToastUtils.show("存储路径不可用，无法进行更新");
                        return;
                    }
                    //  启动下载服务
                    DownloadApkService.start(context);
                    // The dialog closes only after the service has been asked to start. A later
                    // checkUpdate then sees the running service and opens showDownloadDialog
                    // instead.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            if (!silent && contextRef.get() != null) {
                ToastUtils.showWithIcon("检查更新失败", R.drawable.ic_warn_24_white);
            }
        }
    }

    /**
     * 外部存储是否不可用
     *
     * @return 是否不可用
     */
    public static boolean isExternalStorageUnavailable() {
        //  存储卡已挂载
        if (FileUtils.isExternalStorageMounted()) {
            //  获取外置存储下载目录文件
            File externalApkDir = AppContext.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir returns null when shared storage is not currently available, and
            // that counts as unavailable.
            if (null == externalApkDir) {
                //  外置存储不可用
                return true;
            }
            //  目录不存在时尝试创建
            if (!externalApkDir.exists()) {
                // A missing directory is created here as a side effect. The method returns true
                // only if mkdirs fails, so the next call finds the directory and returns false.
                return !externalApkDir.mkdirs();
            }
            //  存储正常
            return false;
        }
        //  挂载状态异常
        return true;
    }

    /**
     * Shows the saved update details with buttons that match DownloadApkService.getState(). It
     * works without a network request, so its text is only as current as the last successful
     * check.
     */
    @SuppressLint("SetTextI18n")
    public static void showDownloadDialog(Context context) {
        int state = DownloadApkService.getState();
        //  状态0：正在下载
        if (state == 0) {
            ToastUtils.show("正在下载新版本…");
            return;
        }
        String buildVersionName = UserPrefs.getString2("versionName", "");
        String upgradeLog = UserPrefs.getString2("versionInfo", "");
        // When no check has saved a size, -1 is passed to formatFileSize unchanged.
        long buildFileSize = UserPrefs.getLong2("versionSize", -1L);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_update_app, null);
        TextView tvFileSize = v.findViewById(R.id.tv_file_size);
        TextView tvUpdateLog = v.findViewById(R.id.tv_update_log);
        TextView tvCancel = v.findViewById(R.id.tv_cancel);
        TextView tvConfirm = v.findViewById(R.id.tv_confirm);
        // State 1 offers to continue and state 2 offers to retry. State 3 offers to install now or
        // later. Any other value keeps the labels from the layout.
        switch (state) {
            case 1:
                tvCancel.setText("取消");
                tvConfirm.setText("继续");
                break;
            case 2:
                tvCancel.setText("取消");
                tvConfirm.setText("重试");
                break;
            case 3:
                tvCancel.setText("稍后安装");
                tvConfirm.setText("立即安装");
                break;
        }
        String apkInfoDesc = "版本名称：" + buildVersionName + "\n" + "安装包大小：" + CacheUtils.formatFileSize(buildFileSize);
        tvFileSize.setText(apkInfoDesc);
        tvUpdateLog.setText(upgradeLog);
        final Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        dialog.setContentView(v);
        DialogUtils.init(dialog);
        //  取消
        tvCancel.setOnClickListener(v1 -> dialog.dismiss());
        //  确认：发送通知点击广播
        tvConfirm.setOnClickListener(v2 -> {
            Intent intent = new Intent();
            intent.setAction("notification_click_action");
            // The intent carries only an action, so whichever receiver is registered for
            // "notification_click_action" decides whether to continue, retry or install.
            context.sendBroadcast(intent);
            dialog.dismiss();
        });
        dialog.show();
    }

}
