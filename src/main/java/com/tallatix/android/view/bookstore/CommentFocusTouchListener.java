/*
 * Any touch on the attached view makes the title input focusable in touch mode. Returning false
 * lets the event continue to the view's normal handling.
 */
package com.tallatix.android.view.bookstore;

import android.view.MotionEvent;
import android.view.View;

class CommentFocusTouchListener implements View.OnTouchListener {
    final AddCommentActivity activity;

    CommentFocusTouchListener(AddCommentActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.titleInput.setFocusableInTouchMode(true);
        return false;
    }
}
