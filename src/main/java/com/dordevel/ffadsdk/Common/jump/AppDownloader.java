/*
 * Decides what an app-download click does. It launches the app if it is installed; otherwise it
 * downloads the APK, optionally after a Wi-Fi warning dialog. When there is no download URL it
 * falls back to the click-through page. downloadApk starts a FileDownloadTask and records the URL
 * in downloadingUrls until FileDownloadCallback removes it, so a repeat click on that URL only
 * shows a toast.
 */
package com.dordevel.ffadsdk.Common.jump;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dordevel.ffadsdk.Common.data.AdClickInfo;
import com.dordevel.ffadsdk.Common.task.CallbackTask;
import com.dordevel.ffadsdk.Common.util.DownloadUtils;
import com.dordevel.ffadsdk.Common.util.Logger;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * APP 下载/启动管理器
 * 统一管理安装检测、应用启动、文件下载、Wi-Fi 确认弹窗、下载防重等逻辑。
 */
public class AppDownloader {

    private static volatile AppDownloader instance = null;
    /**
     * When true, a download on a non-Wi-Fi network waits for the warning dialog. The value is
     * unboxed, so it must not be set to null.
     */
    private Boolean confirmDownload = true;
    /**
     * Maps each download URL in progress to its deep link; ConcurrentHashMap rejects null keys and
     * values.
     */
    ConcurrentHashMap<String, String> downloadingUrls = new ConcurrentHashMap<>();

    private AppDownloader() {
    }

    public static AppDownloader getInstance() {
        if (instance == null) {
            instance = new AppDownloader();
        }
        return instance;
    }

    public void setConfirmDownload(Boolean confirm) {
        this.confirmDownload = confirm;
    }

    /**
     * 检测 APP 安装状态并执行启动或下载
     */
    public void launchOrDownload(Context context, AdClickInfo adData, View.OnClickListener listener) {
        String packageName = adData.getPackageName();
        if (!TextUtils.isEmpty(packageName) && DownloadUtils.isPackageInstalled(context, packageName)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // An installed app without a launch intent falls through to the download path below.
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
                if (listener != null) {
                    listener.onClick(null);
                }
                return;
            }
        }

        if (!TextUtils.isEmpty(adData.getDownloadUrl())) {
            if (confirmDownload && DownloadUtils.isNotWifi(context)) {
                // The download and the listener call are handed to DownloadDialogListener and run
                // only if the user confirms.
                DownloadUtils.showWifiWarning(context, new DownloadDialogListener(this, context, adData, listener));
            } else {
                if (listener != null) {
                    listener.onClick(null);
                }
                downloadApk(context, adData);
            }
        } else {
            if (listener != null) {
                listener.onClick(null);
            }
            if (!TextUtils.isEmpty(adData.getClickThrough())) {
                JumpHandler.getInstance().jump(context, adData);
            }
            // The error is logged even when the click-through jump was made.
            Logger.errorText("发生错误，下载地址为null");
        }
    }

    // package-private，供 DownloadDialogListener 调用
    final void downloadApk(Context context, AdClickInfo adData) {
        String downloadUrl = adData.getDownloadUrl();
        if (downloadingUrls.containsKey(downloadUrl)) {
            Toast.makeText(context, "正在下载...", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "开始下载...", Toast.LENGTH_LONG).show();
            // Both the URL and the deep link must be non-null here, or put throws
            // NullPointerException.
            downloadingUrls.put(downloadUrl, adData.getDeepLink());
            CallbackTask<Object, File> task = new FileDownloadTask(this, context, downloadUrl, context);
            task.setCallback(new FileDownloadCallback(this, downloadUrl, context));
            task.execute();
        }
    }
}
