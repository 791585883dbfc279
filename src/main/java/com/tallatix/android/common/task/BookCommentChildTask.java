/*
 * Submits a child comment for a book chapter through owner.api and reports the outcome with a
 * toast and an optional callback. submitChildComment sends the request. On status 152 it calls
 * owner.checkUserStatus and sends the request once more. Any final status other than 100 becomes a
 * ResponseException that carries the response object as its data. onSuccess casts its argument to
 * the type submitChildComment returns. onError handles that exception when its status is 142 and
 * leaves every other error to ApiTask.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.mitaoread.R;

class BookCommentChildTask extends ApiTask {
    final UserActions owner;
    final String bookId;
    final String chapterId;
    final String commentContent;
    final Activity activity;
    final CallBackInterface callback;

    /**
     * The first activity goes to ApiTask, while activity2 is stored separately and is the one
     * onChildCommentSubmitted uses to load the success string.
     */
    BookCommentChildTask(UserActions owner, Activity activity, RequestConfig config, String apiTask, boolean api, boolean showProgress, boolean i, String bookId, String chapterId, String commentContent, Activity activity2, CallBackInterface callback) {
        super(activity, config, apiTask, api, showProgress, i);
        this.owner = owner;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.commentContent = commentContent;
        this.activity = activity2;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        onChildCommentSubmitted((BookCommentChildInfo)result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return submitChildComment();
    }

    /**
     * Only one retry happens, so a second 152 falls through to the status check below and is
     * thrown like any other non-100 status.
     */
    public BookCommentChildInfo submitChildComment() throws Exception {
        BookCommentChildInfo commentInfo = this.owner.api.submitChildComment(bookId, chapterId, commentContent);
        if (commentInfo.getResponseInfo().getStatus() == 152) {
            this.owner.checkUserStatus();
            commentInfo = this.owner.api.submitChildComment(bookId, chapterId, commentContent);
        }

        if (commentInfo.getResponseInfo().getStatus() != 100) {
            throw new ResponseException(commentInfo.getResponseInfo(), commentInfo);
        }

        return commentInfo;
    }

    /**
     * The callback receives null on success, while the 142 path in onError hands it the server's
     * response object, so a callback can tell the two apart by its argument.
     */
    public void onChildCommentSubmitted(BookCommentChildInfo info) {
        AppUtils2.showToast(activity.getString(R.string.menu_book_comment_success), false);
        if (callback != null) {
            callback.callBack(null);
        }
    }

    @Override
    public void onError(Exception e) {
        if (e instanceof ResponseException) {
            // Status 142 shows the server's own message, with true as the toast flag where the
            // success toast passes false, and passes the response data back. Every other status
            // and every non-response exception goes to ApiTask's default handling.
            if (142 == ((ResponseException)e).getResponseInfo().getStatus()) {
                AppUtils2.showToast(((ResponseException)e).getResponseInfo().getMessage(), true);
                if (this.callback != null) {
                    BookCommentChildInfo info = (BookCommentChildInfo)((ResponseException)e).getData();
                    this.callback.callBack(info);
                }
            } else {
                super.onError(e);
            }
        } else {
            super.onError(e);
        }
    }
}
