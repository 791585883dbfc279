/*
 * Manages the download of the text-to-speech voice plugin. It checks whether all seven .jet
 * resource files exist, asks the user to confirm, asks again on mobile data, and then downloads a
 * zip through FileDownloader. startDownload is the entry point, and the dialog button listeners
 * receive this manager. onWifiConnected starts a Wi-Fi-only download again. The URL and size come
 * from the first stored speaker record, or from a built-in default when none is stored.
 */
package com.tallatix.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.liulishuo.filedownloader.FileDownloader;
import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.AppDownloadLogApi;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.dialog.TextDialog;

import java.util.List;

/**
 * TTS插件管理类
 *
 */
public class TtsPluginManager {
    /**
     * Created on the first getInstance call and kept after that.
     */
    private static TtsPluginManager instance;
    private String commonPath = AppConstants.getTtsResourceDir() + "common.jet";
    private String xiaofengPath = AppConstants.getTtsResourceDir() + "xiaofeng.jet";
    private String xiaoyanPath = AppConstants.getTtsResourceDir() + "xiaoyan.jet";
    private String yipingPath = AppConstants.getTtsResourceDir() + "yiping.jet";
    private String xiaohouPath = AppConstants.getTtsResourceDir() + "xiaohou.jet";
    private String xiaorongPath = AppConstants.getTtsResourceDir() + "xiaorong.jet";
    private String xiaoqianPath = AppConstants.getTtsResourceDir() + "xiaoqian.jet";
    private NetworkInfo networkInfo = AppUtils2.getNetworkInfo();
    /**
     * Static flag that is set when a download begins through the dialogs and reset by
     * onWifiConnected.
     */
    static boolean isDownloading = false;

    /**
     * Each dialog is created once and reused; a non-null confirmDialog is taken to mean the user
     * has already seen the first prompt.
     */
    TextDialog confirmDialog;
    TextDialog mobileDialog;

    private TtsPluginManager() {
    }

    public static TtsPluginManager getInstance() {
        if (instance == null) instance = new TtsPluginManager();
        return instance;
    }

    public void onWifiConnected() {
        // Acts only when the current connection really is Wi-Fi, and then requests a Wi-Fi-only
        // download; downloadPlugin itself skips a plugin that is already installed.
        if (AppUtils2.getNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            isDownloading = false;
            downloadPlugin(true);
        }
    }

    public void startDownload(Context context) {
        if (!isPluginInstalled()) {
            if (confirmDialog != null) {//之前已弹出过下载确认框
                isDownloading = true;
                checkMobileDataAndDownload(context);
            } else {
                // Without a network no dialog is shown, only a failure toast.
                if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                    showDownloadDialog(context);
                } else {
                    AppUtils2.showToast("插件下载失败，请检查网络", true);
                }
            }
        }
    }

    private boolean isPluginInstalled() {
        // All seven paths must exist; a single missing file marks the plugin as not installed,
        // which leads to a download of the whole zip.
        if (FileUtil.fileExists(commonPath) && FileUtil.fileExists(xiaofengPath) && FileUtil.fileExists(xiaoyanPath)
                && FileUtil.fileExists(yipingPath) && FileUtil.fileExists(xiaohouPath) && FileUtil.fileExists(xiaorongPath)
                && FileUtil.fileExists(xiaoqianPath)) {
            return true;
        }
        return false;
    }

    private void showDownloadDialog(final Context context) {
        if (confirmDialog == null) confirmDialog = new TextDialog(context);
        confirmDialog.setButton1("继续", new DownloadCancelClickListener(this, context));
        confirmDialog.setButton2("取消", new DownloadDismissClickListener(this));
        confirmDialog.setTitleText("提示");
        // The size text comes from the first speaker record, for example the default 17530880
        // bytes formatted by FileUtil.
        confirmDialog.setContentText("首次使用听书功能需下载插件" + getPluginSizeText() + "，是否确定下载？");
        confirmDialog.show();
    }

    final void checkMobileDataAndDownload(Context context) {
        NetworkInfo networkInfo = AppUtils2.getNetworkInfo();
        if (networkInfo.isConnectToNetwork()) {
            // On a connection other than Wi-Fi, the user must confirm the data cost in a second
            // dialog; on Wi-Fi the download starts at once.
            if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                if (mobileDialog == null) mobileDialog = new TextDialog(context);
                mobileDialog.setButton1("继续加载", new DownloadConfirmClickListener(this));
                mobileDialog.setButton2("取消", new DownloadLaterClickListener(this));
                mobileDialog.setTitleText("提示");
                mobileDialog.setContentText("您当前是数据网络，下载插件会消耗" + getPluginSizeText() + "流量，是否继续下载？");
                mobileDialog.show();
            } else {
                isDownloading = true;
                downloadPlugin(true);
            }
        } else {
            AppUtils2.showToast("插件下载失败，请检查网络", true);
        }
    }

    public void downloadPlugin(boolean isWifiRequired) {
        // 判断插件是否存在
        SpeakerInfo speakerInfo = getSpeakerInfos().get(0);
        if (!isPluginInstalled()) {
            // 下载插件压缩包
            FileDownloader.getImpl().create(speakerInfo.getDownLoadUrl())
                    .setPath(AppUtils2.getStorageDirectory() + AppConstants.PLUGIN_FOLDER + "readPlug.zip")
                    .setWifiRequired(isWifiRequired)
                    .setCallbackProgressTimes(100)
                    .setListener(new PluginDownloadCallback(this))
                    .start();
        }
    }

    public void requestPluginInfo() {
        // The download-log request is sent only when all seven plugin files are present.
        if (isPluginInstalled()) {
            //已经下载好语音插件时请求下载记录
            AppDownloadLogApi appDownloadLogApi = new LoginPromptHelper().buildRequest(null).create(AppDownloadLogApi.class);
            appDownloadLogApi.logAppDownload().enqueue(new EmptyResultCallback(this));
        }
    }

    private List<SpeakerInfo> getSpeakerInfos() {
        List<SpeakerInfo> speakerInfos = new SpeakerDao().queryAll();
        if (speakerInfos.size() == 0 || speakerInfos == null) {
            // With no stored records, a single default record is appended, so callers that use
            // get(0) find an entry.
            SpeakerInfo speakerInfo = new SpeakerInfo();
            speakerInfo.setID("1");
            speakerInfo.setName("听书插件");
            speakerInfo.setSize(17530880L);
            speakerInfo.setDownLoadUrl(AppUtils2.getMediaServerUrl() + "read_plugin/readPlugXunfeiNew.zip");
            speakerInfos.add(speakerInfo);
        }
        return speakerInfos;
    }

    private String getPluginSizeText() {
        return FileUtil.formatFileSize(getSpeakerInfos().get(0).getSize());
    }
}
