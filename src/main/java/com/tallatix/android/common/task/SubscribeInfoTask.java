/*
 * Subscribes a whole book through the API in the background and, on success, shows the server's
 * tip, sends the string close_popBrower to the callback and, when reopenReader is set, adds a
 * reading record for the open reader. fetchSubscribeInfo repeats the request once after a user
 * status check on status 152 and throws a ResponseException carrying the recharge URL for any
 * final status other than 100; onError leaves that exception to ApiTask's handling.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.view.reader.BookActivity;

class SubscribeInfoTask extends ApiTask {
    final UserActions owner;
    final String bookId;
    final CallBackInterface callback;
    final boolean reopenReader;

    SubscribeInfoTask(UserActions actions, Activity context, RequestConfig config, String tag, boolean hasBackup,
            boolean showLoading, boolean allowCancel, String bookId, CallBackInterface callback, boolean reopenReader) {
        super(context, config, tag, hasBackup, showLoading, allowCancel);
        this.owner = actions;
        this.bookId = bookId;
        this.callback = callback;
        this.reopenReader = reopenReader;
    }

    @Override
    public void onSuccess(Object result) {
        onFetched((SubscribeInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchSubscribeInfo();
    }

    public SubscribeInfo fetchSubscribeInfo() throws Exception {
        SubscribeInfo info = owner.api.subscribeBook(bookId);
        // For example a first 152 leads to checkUserStatus and a second request; a second 152 is
        // not 100 and is thrown.
        if (info.getResponseInfo().getStatus() == 152) {
            owner.checkUserStatus();
            info = owner.api.subscribeBook(bookId);
        }
        if (info.getResponseInfo().getStatus() != 100) {
            throw new ResponseException(info.getResponseInfo(), info.getRechargeUrl());
        }
        return info;
    }

    @Override
    public void onError(Exception error) {
        super.onError(error);
    }

    public void onFetched(SubscribeInfo info) {
        // autoPay stays false unless the reader has a controller with book info; that book's id
        // then selects the stored auto-pay flag.
        boolean autoPay = false;
        AppUtils2.showToast(info.getTip(), false);
        // The callback is called without a null check here, so it must not be null.
        callback.callBack(new String("close_popBrower"));
        // The reading record is only added while a reader instance exists and is not finishing.
        if (reopenReader && BookActivity.getInstance() != null && !BookActivity.getInstance().isFinishing()) {
            BookActivity activity = BookActivity.getInstance();
            if (activity.getReaderController() != null) {
                BookInfo bookInfo = activity.getReaderController().getBookInfo();
                if (bookInfo != null) {
                    autoPay = AppPreferences.getAutoPayBoolean(bookInfo.getBookId());
                }
            }
            // Every argument except autoPay comes from the activity's current text info.
            owner.addReadingRecord(activity, activity.getTextInfo().getBookInfo(), activity.getTextInfo()
                    .getChapterInfo(), activity.getTextInfo().getIsFinishActivity(), activity.getTextInfo()
                    .getIsNextChapter(), activity.getTextInfo().getComposeDir(), autoPay);
        }
    }
}
