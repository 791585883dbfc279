/*
 * Submits the text typed on the comment screen. The choice between a top-level comment and a reply
 * comes from the launching intent's extras, and each request reports to a callback created on the
 * activity.
 */
package com.tallatix.android.view;

import android.view.View;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

class CommentSubmitListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentSubmitListener(CommentActivity commentActivity) {
        activity = commentActivity;
    }

    @Override
    public void onClick(View v) {
        String s = activity.commentEdit.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty. Empty input
        // shows a toast and sends nothing.
        if (s.length() == 0) {
            AppUtils2.showToast(activity.getString(R.string.comment_detail_add_null), true);
            return;
        }
        // Both bookId and type must be present, or nothing is sent. Because of this check, the
        // default 0 passed to getIntExtra is never used.
        if (activity.getIntent().hasExtra("bookId") && activity.getIntent().hasExtra("type")) {
            // Type 0 posts a comment on the book. Type 2 replies to the comment named by
            // comment_id. Any other type is ignored.
            switch (activity.getIntent().getIntExtra("type", 0)) {
                case 0:
                    new UserActions().submitComment(activity, activity.getIntent().getStringExtra("bookId"), s,
                            activity.new CommentCallback());
                    break;
                case 2:
                    new UserActions().submitCommentWithTitle(activity, activity.getIntent().getStringExtra("bookId"),
                            activity.getIntent().getStringExtra("comment_id"), s, activity.new ChildCommentCallback());
                    break;
            }
        }
    }
}
