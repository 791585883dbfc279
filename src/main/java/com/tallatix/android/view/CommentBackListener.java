/*
 * Handles the comment screen's back button. It hides the soft keyboard for the focused view first,
 * then finishes the activity.
 */
package com.tallatix.android.view;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;

class CommentBackListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentBackListener(CommentActivity commentActivity) {
        activity = commentActivity;
    }

    @Override
    public void onClick(View v) {
        AppUtils2.hideSoftInputFromFocus(activity);
        activity.finish();
    }
}
