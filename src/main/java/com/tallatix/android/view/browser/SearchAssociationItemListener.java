/*
 * Runs a search for the clicked suggestion in the association list, marking it as search type 4.
 */
package com.tallatix.android.view.browser;

import android.view.View;
import android.widget.AdapterView;

import com.tallatix.android.component.behavior.AnalyticsEvents;

/**
 * 功能管理描述:搜索联想
 */
class SearchAssociationItemListener implements AdapterView.OnItemClickListener {
    private final SearchBookActiviy activity;

    SearchAssociationItemListener(SearchBookActiviy activiy) {
        this.activity = activiy;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnalyticsEvents.reportEvent("Search_Association");
        activity.searchType = 4;
        // position indexes tipsData directly, so the list must show tipsData in the same order.
        activity.searchTag(activity.tipsData.get(position));
    }
}
