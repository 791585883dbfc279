/*
 * Toggles the like of one comment row in CommentListAdapter. It uses the adapter's shared fields
 * for the tap time and book id and its request and refresh methods. It is created on each getView
 * with that row's holder and its current CommentInfo.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.CommentInfo;

class CommentListZanClickListener implements View.OnClickListener {

    final CommentListAdapter.CommentListHolder holder;

    final CommentListAdapter                   adapter;

    final CommentInfo comment;

    CommentListZanClickListener(CommentListAdapter adapter, CommentListAdapter.CommentListHolder holder,
                                CommentInfo info) {
        this.adapter = adapter;
        this.holder = holder;
        this.comment = info;
    }


    @Override
    public void onClick(View view) {
        long time = AppUtils2.getCurrentTimeMillis();
        // Uses the adapter's field, so within 300 ms of an accepted tap on any row, taps on all
        // rows are ignored.
        if (time - adapter.lastZanClickTime >= 300) {
            // Icon center in the coordinates of commentLayout's parent. For example, 600 + 10 +
            // 41/2 gives 630, since the integer division gives 20.
            float x = holder.commentLayout.getLeft() + holder.zanIcon.getLeft() + holder.zanIcon
                    .getWidth() / 2;
            float y = holder.messageLayout.getTop() + (0 - AppUtils2.dpToPx(20)) + holder.zanIcon.getTop();
            AnalyticsEvents.reportEvent("bookdetail_bookreview_like");
            adapter.lastZanClickTime = time;
            holder.zanIcon.performClick();
            // Selected reflects the state before this tap, set from the comment at the last
            // getView, so selected means this tap removes the like.
            if (holder.zanIcon.isSelected()) {
                comment.setZanStatus(false);
                adapter.sendZanRequest(adapter.bookId, comment.getCommentId(), 0, 0);
                comment.setZanCount(comment.getZanCount() - 1);
                holder.zanAnimation.stopZanAnimation();
            } else {
                comment.setZanStatus(true);
                adapter.sendZanRequest(adapter.bookId, comment.getCommentId(), 0, 1);
                comment.setZanCount(comment.getZanCount() + 1);
                holder.zanAnimation.startZanAnimation(adapter.app, x, y);
            }
            // Redraws all rows, which sets the icon's selected state and the count again from the
            // updated comment.
            adapter.notifyDataSetChanged();
        }
    }
}
