/*
 * Click handler that reopens the current chapter by number with the same arguments
 * NightModeRunnable uses for auto-pay; any exception is printed and dropped.
 */
package com.tallatix.android.view.reader;

import android.view.View;


class RetryChapterClickListener implements View.OnClickListener {
    final BookActivity activity;

    RetryChapterClickListener(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            this.activity.openChapterByNum(this.activity.readerController.getChapterInfo().getChapterNum(), "", 0, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
