/*
 * Reports the reward event and opens the tip page for the current chapter in the pop-up browser.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.BookEndPageData;

class EndPageRewardClickListener implements View.OnClickListener {
    final BookEndInfoActivity activity;
    final BookEndPageData data;

    EndPageRewardClickListener(BookEndInfoActivity activity, BookEndPageData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("EndPage_reward");
        // chapterId is joined with &, so the tip url needs a query string already; a url ending in
        // ?book=1 with chapter 12 becomes ?book=1&chapterId=12.
        this.activity.openPopBrowser(this.data.getTipUrl() + "&chapterId=" + this.activity.chapterId);
    }
}
