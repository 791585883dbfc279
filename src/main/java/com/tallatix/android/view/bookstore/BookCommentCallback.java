/*
 * Appends one page of book comments from the API to the activity's comment list and adapter. It
 * then shows either a "more" link or an "all comments" link with its divider, depending on whether
 * the server reports another page. On failure it resets the activity's comment page counter and
 * shows a toast only while the device is online.
 */
package com.tallatix.android.view.bookstore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.BookInfoCommentData;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.mitaoread.R;

class BookCommentCallback extends ApiObserver<BookInfoCommentData> {
    final BookInfoActivity activity;

    BookCommentCallback(BookInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BookInfoCommentData data) {
        // A null or empty list changes nothing, so the more and all views keep their previous
        // visibility.
        if (data.getCommentList() != null && data.getCommentList().size() > 0) {
            activity.comments.addAll(data.getCommentList());
            activity.commentAdapter.appendComments(data.getCommentList(), data.isHasNext());
            if (data.isHasNext()) {
                activity.commentMoreView.setVisibility(View.VISIBLE);
                activity.commentAllView.setVisibility(View.GONE);
                activity.commentDivider.setVisibility(View.GONE);
            } else {
                // After the last page, commentPage goes back to 0, the same value that onFailure
                // sets.
                activity.commentPage = 0;
                activity.commentDivider.setVisibility(View.VISIBLE);
                activity.commentMoreView.setVisibility(View.GONE);
                activity.commentAllView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Throwable e, String message, int errorCode, BookInfoCommentData data) {
        super.onFailure(e, message, errorCode, data);
        activity.commentPage = 0;
        // When offline, this method shows no toast.
        if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            AppUtils2.showToast(message, false);
        } else {
            AppUtils2.showToast(activity.getString(R.string.error_reload), false);
        }
    }
}
