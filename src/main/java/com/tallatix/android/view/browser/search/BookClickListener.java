/*
 * Click handler for a search result row: it reports analytics events and then opens
 * BookInfoActivity for the bound book, passing its id under the "bookId" extra.
 */
package com.tallatix.android.view.browser.search;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior2.SearchBookBehavior;
import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.browser.SearchBookActiviy;

class BookClickListener implements View.OnClickListener {

    final SearchResultAdapter.ResultViewHolder holder;
    final boolean isFirstBook;
    final BookResult.SearchBookInfo info;

    BookClickListener(SearchResultAdapter.ResultViewHolder holder, boolean isFirstBook, BookResult.SearchBookInfo info) {
        this.holder = holder;
        this.isFirstBook = isFirstBook;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The view's context must be a SearchBookActiviy. Two events are reported: the first is
        // chosen by whether the result had a match, the second by the source flag. For the second,
        // isFirstBook either picks the event name or is passed to SearchBookBehavior with 2 as the
        // last argument.
        int type = ((SearchBookActiviy) v.getContext()).getSearchType();
        boolean isFromShuHuang = ((SearchBookActiviy) v.getContext()).hasSearchFrom();
        if (holder.result.isHaseMatch()) {
            AnalyticsEvents.reportEvent("SearchResults_ClickBook");
        } else {
            AnalyticsEvents.reportEvent("SearchResults_ClickRecommend");
        }
        if (isFromShuHuang) {
            AnalyticsEvents.reportEventNoCallback(isFirstBook ?
                    "shuHuang_searchResult_firstBook_bookdetail" : "shuHuang_searchResult_otherBook_bookdetail");
        } else {
            AnalyticsEvents.reportEventNoCallback(SearchBookBehavior.INSTANCE.getRankingBehaviorName(
                    type, isFirstBook, 2));
        }
        Intent intent = new Intent(holder.activity, BookInfoActivity.class);
        intent.putExtra("bookId", info.getBookId());
        holder.activity.startActivity(intent);
    }

}
