package com.tallatix.android.service;

import android.os.Bundle;

/**
 * 文件下载服务的回调类型: the font panel asks before a download starts (DownloadCallback) and the
 * download notification reports user actions (DownloadActionListener).
 */
public class DownloadFileServer {

    /** Runs the download once the user agreed (Wi-Fi, or mobile data accepted). */
    public interface DownloadCallback {
        void onProceed();

        /** The dialog was dismissed: the pending download is dropped. */
        default void cancelDownload() {
        }
    }

    /** Receives the actions of the download notification. */
    public interface DownloadActionListener {
        /** Resume was tapped; the bundle holds file_url_extra, notify_id_extra and dialog_type_extra. */
        void onResumeClick(Bundle bundle);

        /** The failed download's notification was tapped. */
        void onErrorClick();
    }
}
