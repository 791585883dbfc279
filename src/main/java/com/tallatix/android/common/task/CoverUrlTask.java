package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.model.BookInfo;

/**
 * Fetches a book's info and hands its cover page address to the callback; null when the reply is
 * not status 100.
 */
class CoverUrlTask extends ApiTask {
    final UserActions manager;
    final String bookId;
    final LoginCallback callback;

    CoverUrlTask(UserActions manager, Activity activity, RequestConfig api, String loadingText, boolean showProgress, boolean cancelable, boolean statistics, String bookId, LoginCallback callback) {
        super(activity, api, loadingText, showProgress, cancelable, statistics);
        this.manager = manager;
        this.bookId = bookId;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        BookInfo info = manager.api.getBookInfo(bookId);
        // Status 152 leads to one session check and one repeat.
        if (info.getResponseInfo().getStatus() == 152) {
            manager.checkUserStatus();
            info = manager.api.getBookInfo(bookId);
        }
        return info.getResponseInfo().getStatus() == 100 ? info.getBookCoverPageUrl() : null;
    }

    @Override
    public void onSuccess(Object url) {
        if (callback != null) {
            callback.onResult(url);
        }
    }
}
