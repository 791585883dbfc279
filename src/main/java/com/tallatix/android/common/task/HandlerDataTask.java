package com.tallatix.android.common.task;

import android.app.Activity;
import android.os.Handler;

import com.tallatix.android.model.SubscribeInfo;

/**
 * Buys a whole book and sends the reply's ResponseInfo to the handler as msg.obj, whatever its
 * status (the handler tells 100, 141 and the rest apart).
 */
class HandlerDataTask extends ApiTask {
    final UserActions manager;
    final String bookId;
    final Handler handler;

    HandlerDataTask(UserActions manager, Activity activity, RequestConfig api, String loadingText, boolean showProgress, boolean cancelable, boolean statistics, String bookId, Activity context, Handler handler) {
        super(activity, api, loadingText, showProgress, cancelable, statistics);
        this.manager = manager;
        this.bookId = bookId;
        this.handler = handler;
    }

    @Override
    public Object doInBackground() throws Exception {
        SubscribeInfo info = manager.api.subscribeBook(bookId);
        // On status 152 the user status is checked and the call made once more.
        if (info.getResponseInfo().getStatus() == 152) {
            manager.checkUserStatus();
            info = manager.api.subscribeBook(bookId);
        }
        return info;
    }

    @Override
    public void onSuccess(Object result) {
        if (handler != null) {
            handler.obtainMessage(0, ((SubscribeInfo) result).getResponseInfo()).sendToTarget();
        }
    }
}
