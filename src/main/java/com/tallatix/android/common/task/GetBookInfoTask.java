/*
 * Fetches one book's details off the main thread through the owning UserActions' RequestConfig.
 * When the response status is 152 it runs checkUserStatus and requests the same book once more.
 * onSuccess casts the result to BookInfo and hands it to onResult, which has an empty body.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.model.BookInfo;

class GetBookInfoTask extends ApiTask {
    final UserActions manager;
    final String bookId;

    GetBookInfoTask(UserActions manager, Activity activity, RequestConfig api, String loadingText, boolean showProgress, boolean allowRepeat, boolean statistics, String bookId) {
        super(activity, api, loadingText, showProgress, allowRepeat, statistics);
        this.manager = manager;
        this.bookId = bookId;
    }

    @Override
    public void onSuccess(Object result) {
        onResult((BookInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchBookInfo();
    }

    public BookInfo fetchBookInfo() throws Exception {
        BookInfo result = this.manager.api.getBookInfo(this.bookId);
        // checkUserStatus can throw a ResponseException, which ends the fetch before the second
        // request is made.
        if (result.getResponseInfo().getStatus() == 152) {
            this.manager.checkUserStatus();
            result = this.manager.api.getBookInfo(this.bookId);
        }
        return result;
    }

    public void onResult(BookInfo result) {
    }
}
