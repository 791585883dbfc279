/*
 * Opens the reader for a search-result book on click, after reporting analytics. If the book is
 * already on the shelf, reading resumes from its saved chapter, offset and total size.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior2.SearchBookBehavior;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.BookResult;

class ReadBookClickListener implements View.OnClickListener {
    private final SearchBookActiviy activity;
    private final BookResult.SearchBookInfo bookInfo;

    ReadBookClickListener(SearchBookActiviy activiy, BookResult.SearchBookInfo bookInfo) {
        this.activity = activiy;
        this.bookInfo = bookInfo;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("SearchResults_ReadingBook");
        // hasFrom picks a fixed event name; otherwise the name is built from searchType with
        // action code 3, where the add-to-shelf button uses 1.
        if (activity.hasFrom) {
            AnalyticsEvents.reportEventNoCallback("shuHuang_searchResult_firstBook_reader");
        } else {
            AnalyticsEvents.reportEventNoCallback(SearchBookBehavior.INSTANCE.getRankingBehaviorName(activity.searchType, true, 3));
        }
        BookInfo info = new BookShelfDao().queryBookById(bookInfo.getBookId());
        if (info != null) {
            AppDialogHelper.openBookReader(activity, info.getBookId(), info.getChapterInfo().getChapterNum(), info.getChapterInfo().getChapterId(), info.getChapterInfo().getChapterOffset(), info.getChapterTotalSize(), false);
        } else {
            // A book that is not on the shelf opens at chapter number 0, with an empty chapter id,
            // offset 0 and total size -1.
            AppDialogHelper.openBookReader(activity, bookInfo.getBookId(), 0, "", 0, -1, false);
        }
    }
}
