/*
 * Opens the tapped search result in the pop browser, passing 4 when the current search result is a
 * community screen and 8 otherwise.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.view.View;
import android.widget.AdapterView;

class YuTangSearchItemClickListener implements AdapterView.OnItemClickListener {

    private final YuTangSearchActivity activity;

    YuTangSearchItemClickListener(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.searchResult.isCommunityScreen()) {
            // The flag is read from the latest searchResult, not from the tapped row.
            activity.openPopBrowser(activity.results.get(position).getUrl(), 4);
        } else {
            activity.openPopBrowser(activity.results.get(position).getUrl(), 8);
        }
    }

}
