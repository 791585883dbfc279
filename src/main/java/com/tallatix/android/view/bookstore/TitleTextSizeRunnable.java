/*
 * Sets the book name to 16sp when it wraps past one line and 18sp otherwise. It relies on
 * getLineCount, so it must run after the text is laid out.
 */
package com.tallatix.android.view.bookstore;

import android.util.TypedValue;

class TitleTextSizeRunnable implements Runnable {
    final BookInfoActivity activity;

    TitleTextSizeRunnable(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.nameView.getLineCount() > 1) {
            activity.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            activity.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }
}
