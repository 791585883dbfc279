/*
 * Reacts to the screen advert's enabled flag: the activity records the flag, an enabled advert is
 * refreshed, and a disabled one is removed from the root layout before reading resumes.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.component.ad.gdt.ScreenFlipObserver;
import com.tallatix.android.component.ad.gdt.view.ScreenAdvertView;
import com.tallatix.android.component.behavior.AnalyticsEvents;

class AdvertScreenListener extends ScreenFlipObserver {
    final BookActivity activity;

    AdvertScreenListener(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(ScreenAdvertView.AdFlags flags) {
        this.activity.setScreenAdvertLocked(flags.enabled);
        if (flags.enabled) {
            this.activity.refreshScreenAdvert();
        } else {
            this.activity.rootLayout.removeView(this.activity.screenAdvert);
            // If the page view is not flipping, only a page-turn event is reported; otherwise the
            // up-and-down view is re-synced to its chapter and restarts its flip.
            if (!this.activity.getPageView().isFlipping) {
                AnalyticsEvents.reportEventNoCallback("reader_pageTurning");
            } else {
                this.activity.upAndDownView.syncToChapter();
                if (this.activity.upAndDownView.isFlipping()) {
                    this.activity.upAndDownView.startFlip();
                }
            }

            if (this.activity.isTtsPaused()) {
                this.activity.speakCurrentPage();
            }
        }
    }
}
