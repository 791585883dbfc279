/*
 * Scrolls the chapter list back to the activity's saved position and pixel offset, reading both
 * fields when it runs rather than when it is created.
 */
package com.tallatix.android.view.listPage;

/**
 * 恢复滚动位置
 */
class ScrollRestoreRunnable implements Runnable {
    final BatchDownloadActivity activity;

    ScrollRestoreRunnable(BatchDownloadActivity batchDownloadActivity) {
        this.activity = batchDownloadActivity;
    }

    @Override
    public void run() {
        this.activity.chapterListView.setSelectionFromTop(this.activity.scrollPosition, this.activity.scrollOffset);
    }
}
