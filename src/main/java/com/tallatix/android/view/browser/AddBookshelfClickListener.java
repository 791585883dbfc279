/*
 * Adds a search-result book to the bookshelf on click, after reporting two analytics events.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior2.SearchBookBehavior;
import com.tallatix.android.model.json.result.BookResult;

class AddBookshelfClickListener implements View.OnClickListener {

    private final SearchBookActiviy activity;
    private final BookResult.SearchBookInfo bookInfo;

    AddBookshelfClickListener(SearchBookActiviy activiy, BookResult.SearchBookInfo bookInfo) {
        this.activity = activiy;
        this.bookInfo = bookInfo;
    }

    @Override
    public void onClick(View v) {
        // The activity's hasFrom flag is read at click time and picks a fixed event name;
        // otherwise the name is built from the current searchType with action code 1, where the
        // read button uses 3.
        if (activity.hasFrom) {
            AnalyticsEvents.reportEventNoCallback("shuHuang_searchResult_firstBook_addtoBookshelf");
        } else {
            AnalyticsEvents.reportEventNoCallback(SearchBookBehavior.INSTANCE.getRankingBehaviorName(activity.searchType, true, 1));
        }
        AnalyticsEvents.reportEvent("SearchResults_AddtoBookshelf");
        AppUtils2.addBookToShelf(activity, bookInfo.getBookId(), null);
    }
}
