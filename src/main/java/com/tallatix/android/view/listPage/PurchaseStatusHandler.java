/*
 * Reacts to a purchase result carried as a ResponseInfo: status 100 marks the selected chapters
 * purchased, redraws the list, continues into the download and reloads the balance, status 141
 * reloads the balance after a toast, and any other status shows the server's message.
 */
package com.tallatix.android.view.listPage;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.model.ResponseInfo;

/**
 * 下载处理购买结果的处理器
 */
class PurchaseStatusHandler extends Handler {
    final BatchDownloadActivity activity;

    PurchaseStatusHandler(BatchDownloadActivity batchDownloadActivity) {
        this.activity = batchDownloadActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Every message sent here must carry a ResponseInfo in obj; what is not read.
        ResponseInfo responseInfo = (ResponseInfo) message.obj;
        switch (responseInfo.getStatus()) {
            case 100:
                this.activity.chapterAdapter.markSelectedPurchased();
                this.activity.chapterAdapter.notifyDataSetChanged();
                this.activity.onDownloadClick();
                this.activity.loadBalance();
                AppUtils.showToast("购买成功", false);
                break;
            case 141:
                AppUtils.showToast("余额不足，更新余额。", false);
                this.activity.loadBalance();
                break;
            default:
                AppUtils.showToast(responseInfo.getMessage(), false);
                break;
        }
        super.handleMessage(message);
    }
}
