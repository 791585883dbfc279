/*
 * Click handler that reports the free-end other-chapter event and opens the activity's directory
 * through openMarkDirectory.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;

class FreeEndOtherChapterClickListener implements View.OnClickListener {
    final BookActivity activity;

    FreeEndOtherChapterClickListener(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("reader_freeend_otherchapter");
        this.activity.openMarkDirectory();
    }
}
