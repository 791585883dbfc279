/*
 * Runs a search for a clicked hot-word tag as search type 2, after reporting an analytics event.
 * The type is set before searchTag so it is in place when the search runs.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.customControls.TagListView;

/**
 * 功能管理描述:搜索热词
 */
class SearchHotwordTagListener implements TagListView.OnTagClickListener {
    private final SearchBookActiviy activity;

    SearchHotwordTagListener(SearchBookActiviy activiy) {
        this.activity = activiy;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        activity.searchType = 2;
        AnalyticsEvents.reportEvent("Search_Hotword");
        activity.searchTag(tag);
    }
}
