/*
 * Handles the result of a notify request. Success shows a centered confirmation toast and sets
 * noticeSubmitted on the activity. Failure shows a network toast when offline, or the server
 * message otherwise.
 */
package com.tallatix.android.view.bookstore;

import android.content.Context;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.network.ApiObserver;

class BookNotifyCallback extends ApiObserver<Object> {
    final BookInfoActivity activity;

    BookNotifyCallback(BookInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Object data) {
        AppUtils2.showCenterToast("已通知小编", false);
        activity.noticeSubmitted = true;
    }

    @Override
    public void onFailure(Throwable e, String message, int errorCode) {
        // The parent's failure handling runs first, before either toast is shown.
        super.onFailure(e, message, errorCode);
        if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            AppUtils2.showCenterToast("网络异常，请检查网络", false);
            return;
        }
        AppUtils2.showCenterToast(message, false);
    }
}
