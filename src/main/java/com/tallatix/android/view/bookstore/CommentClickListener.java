/*
 * Reports two analytics events, then opens the tapped comment's detail URL, made absolute, in a
 * popup browser.
 */
package com.tallatix.android.view.bookstore;

import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;

class CommentClickListener implements AdapterView.OnItemClickListener {
    final BookInfoActivity activity;

    CommentClickListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnalyticsEvents.reportEvent("bookdetail_bookreviewdetail");
        AnalyticsEvents.reportEventNoCallback("bookdetail_bookreviewDetail");
        // The adapter position indexes activity.comments directly, so that list must stay in step
        // with the adapter's rows.
        activity.openPopBrowser(AppUtils2.toAbsoluteUrl(activity.comments.get(position).getDetailUrl()));
    }
}
