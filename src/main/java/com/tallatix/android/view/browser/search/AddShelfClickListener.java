/*
 * Click handler for a search result's add button: it reads the search type and source flag from
 * the hosting SearchBookActiviy, reports one analytics event, then adds the bound book to the
 * shelf through AppUtils2 using the holder's activity.
 */
package com.tallatix.android.view.browser.search;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior2.SearchBookBehavior;
import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.android.view.browser.SearchBookActiviy;

class AddShelfClickListener implements View.OnClickListener {
    final SearchResultAdapter.ResultViewHolder holder;
    final BookResult.SearchBookInfo info;

    AddShelfClickListener(SearchResultAdapter.ResultViewHolder holder, BookResult.SearchBookInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The view's context must be a SearchBookActiviy, or the cast throws. The behavior name is
        // built for a non-first book with 1 as the last argument.
        int type = ((SearchBookActiviy) v.getContext()).getSearchType();
        boolean isFromShuHuang = ((SearchBookActiviy) v.getContext()).hasSearchFrom();
        if (isFromShuHuang) {
            AnalyticsEvents.reportEventNoCallback("shuHuang_searchResult_otherBook_addtoBookshelf");
        } else {
            AnalyticsEvents.reportEventNoCallback(SearchBookBehavior.INSTANCE.getRankingBehaviorName(
                    type, false, 1));
        }
        AppUtils2.addBookToShelf(holder.activity, info.getBookId(), null);
    }
}
