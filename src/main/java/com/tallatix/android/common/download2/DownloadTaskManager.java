package com.tallatix.android.common.download2;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;

/**
 * Downloads files that web pages offer (WebView download links) through the system download
 * service, into the public Downloads folder, with a notification while it runs and when it is done.
 */
public class DownloadTaskManager {
    private static volatile DownloadTaskManager instance;

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the system download id, or -1 when the URL is empty or the service refuses it.
     */
    public long startDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        try {
            Context context = ApplicationData.instance;
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            String fileName = URLUtil.guessFileName(url, null, null);
            request.setTitle(fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            AppUtils2.showToast("开始下载：" + fileName, false);
            return manager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils2.showToast("下载失败，请稍后重试", false);
            return -1;
        }
    }
}
