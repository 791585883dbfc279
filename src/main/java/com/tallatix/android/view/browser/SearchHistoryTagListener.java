/*
 * Runs a search for a clicked history tag. searchType is set to 1 before searchTag is called, so
 * the type is already in place when that search runs.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.customControls.TagListView;

/**
 * 功能管理描述:点击搜索历史
 */
class SearchHistoryTagListener implements TagListView.OnTagClickListener {

    private final SearchBookActiviy activity;

    SearchHistoryTagListener(SearchBookActiviy activiy) {
        this.activity = activiy;
    }

    @Override
    public void onTagClick(TagListView.Tag tag) {
        AnalyticsEvents.reportEvent("Search_History");
        activity.searchType = 1;
        activity.searchTag(tag);
    }
}
