/*
 * Background task that downloads an APK from one URL and returns the saved File to its callback.
 * doInBackground delegates to downloadFile, which opens the connection and hands it to
 * DownloadUtils.downloadApk.
 */
package com.dordevel.ffadsdk.Common.jump;

import android.content.Context;

import com.dordevel.ffadsdk.Common.task.CallbackTask;
import com.dordevel.ffadsdk.Common.util.DownloadUtils;

import java.io.File;
import java.net.HttpURLConnection;

class FileDownloadTask extends CallbackTask {
    final AppDownloader owner2;
    final String url;
    final Context context;

    FileDownloadTask(AppDownloader owner, Object tag, String url, Context context) {
        super(tag);
        this.owner2 = owner;
        this.url = url;
        this.context = context;
    }

    @Override
    public Object doInBackground() throws Throwable {
        return this.downloadFile();
    }

    @Override
    protected boolean getMainHandler() {
        // True exactly when the inherited getOwner() is non-null.
        return this.getOwner() != null;
    }

    public File downloadFile() throws Throwable {
        android.os.Process.setThreadPriority(10);
        HttpURLConnection connection = DownloadUtils.openConnection(url);
        // A failed open is thrown as NullPointerException, so it leaves doInBackground like any
        // other download error.
        if (connection == null) {
            throw new NullPointerException("connection is null!");
        } else {
            return DownloadUtils.downloadApk(this.context, connection, url);
        }
    }
}
