/*
 * Shows or hides the reader's out-of-date panel according to the flag given at construction.
 * Showing it ends the reading session, colours the panel for night or day mode, reopens the
 * current chapter when auto-pay is on for the book, and swaps the failure view for the panel. In
 * both cases the navigation bar mode is then refreshed unless the status-bar setting is on or the
 * menu is showing.
 */
package com.tallatix.android.view.reader;

import android.graphics.Color;
import android.view.View;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

class NightModeRunnable implements Runnable {
    final BookActivity activity;
    final boolean visible;

    NightModeRunnable(BookActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.visible) {
            this.activity.stopReadingSession();
            if (this.activity.getSettings().isNightMode()) {
                this.activity.outOfDateFrame.setBackgroundColor(Color.BLACK);
                this.activity.openDirectoryText.setTextColor(Color.parseColor("#999999"));
                this.activity.outOfDateButton.setBackgroundResource(R.drawable.btn_free_out_of_date_night);
            } else {
                this.activity.outOfDateFrame.setBackgroundColor(Color.WHITE);
                this.activity.openDirectoryText.setTextColor(Color.parseColor("#333333"));
            }

            if (AppPreferences.getAutoPayBoolean(this.activity.readerController.getBookInfo().getBookId())) {
                this.activity.openChapterByNum(this.activity.readerController.getChapterInfo().getChapterNum(), "", 0, false, false);
            }

            if (this.activity.outOfDateView != null) {
                this.activity.failRootView.setVisibility(View.GONE);
                this.activity.outOfDateView.setVisibility(View.VISIBLE);
            }
        } else if (this.activity.outOfDateView != null) {
            this.activity.outOfDateView.setVisibility(View.GONE);
        }

        if (!this.activity.settings.isStatebar() && !this.activity.getReaderMenu().isMenuShowing()) {
            // The flag passed is true only if the panel exists and is on screen after the
            // visibility changes above.
            AppUtils2.applyNavigationBarMode(this.activity, this.activity.outOfDateView != null && this.activity.outOfDateView.isShown());
        }

    }
}
