/*
 * Observer for the chapter advert's status: the activity is told whether the advert is showing,
 * and once it hides, the advert view is removed and reading resumes.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.component.ad.sdk.config.TDReaderChapterStatus;
import com.tallatix.android.component.ad.sdk.observer.TDReaderChapterAdvertObserver;
import com.tallatix.android.component.behavior.AnalyticsEvents;

class ChapterAdvertObserver extends TDReaderChapterAdvertObserver {
    final BookActivity activity;

    ChapterAdvertObserver(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(TDReaderChapterStatus value) {
        this.handleChapterStatus((TDReaderChapterStatus) value);
    }

    public void handleChapterStatus(TDReaderChapterStatus status) {
        try {
            this.activity.setChapterAdvertShown(status.showing());
            if (!status.showing()) {
                this.activity.rootLayout.removeView(this.activity.chapterAdvertView);
                if (!this.activity.getPageView().isFlipping) {
                    AnalyticsEvents.reportEventNoCallback("reader_pageTurning");
                }

                // The flag is cleared before speaking, so a second hidden status does not restart
                // speech.
                if (this.activity.ttsPausedByAd) {
                    this.activity.ttsPausedByAd = false;
                    this.activity.speakCurrentPage();
                }

                // upAndDownView may be null here, so it is checked before asking whether it is
                // flipping; any exception in this handler is swallowed.
                if (this.activity.upAndDownView != null && this.activity.upAndDownView.isFlipping()) {
                    this.activity.upAndDownView.startFlip();
                }
            }
        } catch (Exception ignored) {
        }

    }
}
