/*
 * Retries the chapter purchase when called with Boolean true; null or false does nothing, and the
 * return value is null.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.model.CallBackInterface;

/**
 * 更新余额回调
 */
class RefreshCallBack implements CallBackInterface {
    final BatchDownloadActivity activity;

    RefreshCallBack(BatchDownloadActivity batchDownloadActivity) {
        this.activity = batchDownloadActivity;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null && ((Boolean) obj).booleanValue()) {
            this.activity.buyChapters();
        }
        return null;
    }

}
