/*
 * FileDownloader listener for the plugin archive. Every stage is logged under the tag
 * FileDownloader, and toasts appear only while the static TtsPluginManager.isDownloading flag is
 * true, which DownloadConfirmClickListener sets before starting a download. On completion,
 * readPlug.zip in the plugin directory under the storage directory is extracted in place and then
 * deleted.
 */
package com.tallatix.android.common.util;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.tallatix.android.symbol.AppConstants;

class PluginDownloadCallback extends FileDownloadListener {
    final TtsPluginManager dialog;

    PluginDownloadCallback(TtsPluginManager ttsPluginManager) {
        dialog = ttsPluginManager;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.v("FileDownloader", "pending-" + "soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        Log.v("FileDownloader", "connected-" + "isToast=" + TtsPluginManager.isDownloading);
        // The flag is read from the static field on each event, so a change to it applies to every
        // later callback.
        if (TtsPluginManager.isDownloading) {
            AppUtils2.showToast("\u63d2\u4ef6\u52a0\u8f7d\u4e2d...", false);
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.v("FileDownloader", "progress-" + "soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
    }

    @Override
    protected void blockComplete(BaseDownloadTask task) {
        Log.v("FileDownloader", "blockComplete");
    }

    @Override
    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        Log.v("FileDownloader", "retry");
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        Log.v("FileDownloader", "completed-" + "isToast=" + TtsPluginManager.isDownloading);
        if (TtsPluginManager.isDownloading) AppUtils2.showToast("\u542c\u4e66\u63d2\u4ef6\u52a0\u8f7d\u6210\u529f", false);
        // Extraction and deletion run whether or not the flag is set. The zip is removed only
        // after unzipFile returns, and the files are extracted into the same plugin directory that
        // holds the archive.
        FileUtil.unzipFile(
                AppUtils2.getStorageDirectory() + AppConstants.PLUGIN_DIR + "readPlug.zip",
                AppUtils2.getStorageDirectory() + AppConstants.PLUGIN_DIR);
        FileUtil.deleteFile(AppUtils2.getStorageDirectory() + AppConstants.PLUGIN_DIR + "readPlug.zip");
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.v("FileDownloader", "paused");
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        Log.v("FileDownloader", "error-" + e.getMessage());
        // Failures are always logged with the exception message, but they are shown to the user
        // only while the flag is set.
        if (TtsPluginManager.isDownloading) {
            AppUtils2.showToast("\u63d2\u4ef6\u52a0\u8f7d\u5931\u8d25", false);
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        Log.v("FileDownloader", "warn");
        if (TtsPluginManager.isDownloading) {
            AppUtils2.showToast("\u63d2\u4ef6\u52a0\u8f7d\u4e2d...", false);
        }
    }
}
