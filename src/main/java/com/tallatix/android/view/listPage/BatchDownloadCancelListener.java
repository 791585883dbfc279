/*
 * Finishes the batch download activity when the dialog it listens to is cancelled; a plain dismiss
 * does not call it.
 */
package com.tallatix.android.view.listPage;

import android.content.DialogInterface;

/**
 * 下载图书监听取消批量下载章节处理器
 */
class BatchDownloadCancelListener implements DialogInterface.OnCancelListener {
    final BatchDownloadActivity activity;

    BatchDownloadCancelListener(BatchDownloadActivity batchDownloadActivity) {
        this.activity = batchDownloadActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
