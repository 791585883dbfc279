/*
 * Submits a book comment through owner.api and reports the result with a toast and an optional
 * callback. submitComment sends the request and, on status 152, calls owner.checkUserStatus and
 * retries once. Any final status other than 100 is thrown as a ResponseException with the response
 * object attached. onError then singles out status 142 and leaves all other errors to ApiTask.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.mitaoread.R;

class BookCommentTask extends ApiTask {
    final UserActions owner;
    final String bookId;
    final String commentContent;
    final Activity activity;
    final CallBackInterface callback;

    /**
     * ApiTask gets the first activity, and activity2 is kept for loading the success string in
     * onCommentSubmitted.
     */
    BookCommentTask(UserActions owner, Activity activity, RequestConfig config, String apiTask, boolean api, boolean showProgress, boolean i, String bookId, String commentContent, Activity activity2, CallBackInterface callback) {
        super(activity, config, apiTask, api, showProgress, i);
        this.owner = owner;
        this.bookId = bookId;
        this.commentContent = commentContent;
        this.activity = activity2;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        onCommentSubmitted((BookCommentInfo)result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return submitComment();
    }

    /**
     * A second 152 is not retried again; it reaches the check below and is thrown.
     */
    public BookCommentInfo submitComment() throws Exception {
        BookCommentInfo commentInfo = owner.api.submitBookComment(bookId, commentContent);
        if (commentInfo.getResponseInfo().getStatus() == 152) {
            this.owner.checkUserStatus();
            commentInfo = this.owner.api.submitBookComment(bookId, commentContent);
        }

        if (commentInfo.getResponseInfo().getStatus() != 100) {
            throw new ResponseException(commentInfo.getResponseInfo(), commentInfo);
        }

        return commentInfo;
    }

    /**
     * Success calls the callback with null, whereas the 142 error path passes the server's
     * BookCommentInfo.
     */
    public void onCommentSubmitted(BookCommentInfo info) {
        AppUtils2.showToast(activity.getString(R.string.menu_book_comment_success), false);
        if (callback != null) {
            callback.callBack(null);
        }
    }

    @Override
    public void onError(Exception e) {
        if (e instanceof ResponseException) {
            // For status 142 the server message is shown and the response data from the thrown
            // exception goes to the callback. Other statuses and exception types fall back to
            // ApiTask.
            if (142 == ((ResponseException)e).getResponseInfo().getStatus()) {
                AppUtils2.showToast(((ResponseException)e).getResponseInfo().getMessage(), true);
                BookCommentInfo info = (BookCommentInfo)((ResponseException)e).getData();
                if (callback != null) {
                    callback.callBack(info);
                }
            } else {
                super.onError(e);
            }
        } else {
            super.onError(e);
        }
    }
}
