/*
 * Observer for batch download requests whose result is not needed: success does nothing, and
 * failure and completion keep the base observer's handling.
 */
package com.tallatix.android.view.listPage;

import android.content.Context;

import com.tallatix.android.network.ApiObserver;

/**
 * 不处理返回结果的回调
 */
class BatchDownloadEmptyCallback extends ApiObserver<Object> {
    final BatchDownloadActivity activity;

    BatchDownloadEmptyCallback(BatchDownloadActivity batchDownloadActivity, Context context) {
        super(context);
        this.activity = batchDownloadActivity;
    }

    @Override
    protected void onSuccess(Object obj) {
    }
}
