/*
 * Handles a tap on the book review entry in the reader menu. It reports two analytics events and
 * turns off the saved comment-news flag. It then writes the current session to reading history and
 * opens the book's shelf page in a pop-up browser. Finally it closes the menu.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.common.database.ormlite.dao.ReadingHistoryDao;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.reader.session.ReaderSession;

class BookReviewClickListener implements View.OnClickListener {
    final ReadMenuController readerView;

    BookReviewClickListener(ReadMenuController readerView) {
        this.readerView = readerView;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("reader_menu_bookreview");
        AnalyticsEvents.reportEventNoCallback("reader_bookreview");
        AppPreferences.setAppFlagBoolean("isShowCommentNews", false);
        // The session is read once and used both for the history record and for the book id.
        // getBookInfo() is dereferenced directly, so a session without book info throws before the
        // browser opens.
        ReaderSession session = this.readerView.bookActivity.getReaderController();
        new ReadingHistoryDao().recordReading(session);
        this.readerView.bookActivity.openPopBrowser(AppUtils2.getBookShelfUrl(session.getBookInfo().getBookId()));
        this.readerView.dismissMenu(true);
    }
}
