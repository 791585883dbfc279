/*
 * Reports an event and opens the community url of the tapped end-page community entry in the
 * pop-up browser.
 */
package com.tallatix.android.view.reader;

import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.BookEndPageData;
import com.tallatix.android.model.json.result.BookEndCommunityInfo;

class EndPageCommunityItemClickListener implements AdapterView.OnItemClickListener {
    final BookEndInfoActivity activity;
    final BookEndPageData data;

    EndPageCommunityItemClickListener(BookEndInfoActivity activity, BookEndPageData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnalyticsEvents.reportEvent("EndPage_yutang");
        // The position indexes straight into getCommunityInfo(), so the list rows must follow that
        // list's order with nothing placed before them.
        this.activity.openPopBrowser(((BookEndCommunityInfo) this.data.getCommunityInfo().get(position)).getCommunityUrl());
    }
}
