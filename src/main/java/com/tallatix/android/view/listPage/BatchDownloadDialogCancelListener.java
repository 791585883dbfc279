/*
 * Finishes the activity that owns the given chapter preparation task when the listened dialog is
 * cancelled, reaching it through the task's activity field.
 */
package com.tallatix.android.view.listPage;

import android.content.DialogInterface;

/**
 * 下载章节监听取消批量下载对话框处理器
 */
class BatchDownloadDialogCancelListener implements DialogInterface.OnCancelListener {
    final BatchDownloadActivity.PrepareChaptersTask task;

    BatchDownloadDialogCancelListener( BatchDownloadActivity.PrepareChaptersTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.task.activity.finish();
    }
}
