/*
 * Starts a download of the selected chapters: in the background it saves them through the chapter
 * DAO and writes them to a timestamped data file in the temp directory, then on the UI thread it
 * passes that file's path, the book id and the Wi-Fi-only flag to DownloadServer. A progress
 * dialog covers the whole operation.
 */
package com.tallatix.android.view.listPage;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.service.DownloadServer;

/**
 * 批量下载开启下载任务
 */
class BatchDownloadTask extends AsyncTask<Void, Void, String> {
    final BatchDownloadActivity activity;
    /**
     * Sent to the service as the isOnlyWifiToDown extra.
     */
    final boolean onlyWifi;

    BatchDownloadTask(BatchDownloadActivity batchDownloadActivity, boolean onlyWifi) {
        this.activity = batchDownloadActivity;
        this.onlyWifi = onlyWifi;
    }

    @Override
    protected String doInBackground(Void... params) {
        this.activity.chapterDao.saveChapters(this.activity.selectedChapters, true, this.activity.bookId, this.activity.bookName);
        String directory = AppConstants.getTempDirectory();
        // The name is bookId, an underscore, the current millisecond time and ".data", e.g. book
        // 42 gives 42_<millis>.data, so repeated downloads of one book get separate files.
        String fileName = this.activity.bookId + "_" + System.currentTimeMillis() + ".data";
        // The path is plain concatenation, so the temp directory string must already end with a
        // separator.
        String filePath = directory + fileName;
        FileUtil.writeChaptersToFile(this.activity.selectedChapters, directory, fileName, this.activity.bookName);
        return filePath;
    }

    @Override
    protected void onPostExecute(String str) {
        Intent intent = new Intent(this.activity, DownloadServer.class);
        intent.putExtra("tempPath", str);
        intent.putExtra("bookId", this.activity.bookId);
        intent.putExtra("isOnlyWifiToDown", this.onlyWifi);
        this.activity.startService(intent);
        this.activity.updateMenuState();
        AppUtils.dismissProgressDialog();
    }

    @Override
    protected void onPreExecute() {
        AppUtils.showProgressDialogDefault((Context) this.activity, "下载处理中");
    }
}
