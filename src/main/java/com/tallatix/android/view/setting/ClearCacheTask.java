package com.tallatix.android.view.setting;

import com.tallatix.android.common.util.FileUtil;

/**
 * Ends the cache clearing: closes the progress dialog and shows the size that is left (empty
 * when nothing is left).
 */
class ClearCacheTask implements Runnable {
    final TaduSettingActivity activity;
    final long remainingSize;

    ClearCacheTask(TaduSettingActivity activity, long remainingSize) {
        this.activity = activity;
        this.remainingSize = remainingSize;
    }

    @Override
    public void run() {
        activity.dismissClearingDialog();
        activity.cacheSizeTextView.setText(remainingSize == 0 ? "" : FileUtil.formatFileSize(remainingSize));
    }
}
