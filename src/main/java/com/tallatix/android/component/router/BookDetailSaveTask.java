/*
 * Runnable that saves one BookInfoDetail through the given ReadingHistoryDao when run, so
 * ActionRouter can do the write on its own thread.
 */
package com.tallatix.android.component.router;

import com.tallatix.android.common.database.ormlite.dao.ReadingHistoryDao;
import com.tallatix.android.model.json.result.BookInfoDetail;

/**
 * 书籍详情本地化
 */
final class BookDetailSaveTask implements Runnable {

    final ReadingHistoryDao bookDao;

    final BookInfoDetail bookDetail;

    BookDetailSaveTask(ReadingHistoryDao bookDao, BookInfoDetail bookDetail) {
        this.bookDao = bookDao;
        this.bookDetail = bookDetail;
    }

    @Override
    public void run() {
        bookDao.saveBookInfoDetail(bookDetail);
    }
}
