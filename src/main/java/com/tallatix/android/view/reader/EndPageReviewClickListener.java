/*
 * Reports two analytics events and opens the book's full comment url in the activity's pop-up
 * browser when clicked, the same page the last row of EndPageCommentClickListener opens.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.BookEndPageData;

class EndPageReviewClickListener implements View.OnClickListener {
    final BookEndInfoActivity activity;
    final BookEndPageData data;

    EndPageReviewClickListener(BookEndInfoActivity activity, BookEndPageData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEventNoCallback("shuJiWeiYe_bookreview");
        AnalyticsEvents.reportEvent("EndPage_bookreview");
        this.activity.openPopBrowser(this.data.getCommentInfo().getCommentUrl());
    }
}
