/*
 * Keeps one shared BookInfo list and merges incoming books into the shelf stored through
 * BookShelfDao. If the shelf already has books, incoming books that contains does not find are put
 * in front of them in their given order. Every shelf entry then gets a new timestamp and a
 * position equal to its index, and the whole list is upserted with true. If the shelf is empty or
 * null, the incoming books are stamped, numbered from 0 and upserted with false. The three getters
 * return the same reference that setBookList stored.
 */
package com.tallatix.android.common.events;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookInfo;

import java.util.List;

public class BookHistoryManager {
    public List<BookInfo> bookList;

    private BookHistoryManager() {

    }

    public static final BookHistoryManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final BookHistoryManager INSTANCE = new BookHistoryManager();
    }

    public void saveBooks(List<BookInfo> books) {
        BookShelfDao bookShelfDao = new BookShelfDao();
        List<BookInfo> shelfBooks = bookShelfDao.getAllBooks();

        // 判断数据库中是否有数据，如果有则会追加
        if (shelfBooks != null && shelfBooks.size() > 0) {
            // With an existing shelf and an empty incoming list, nothing is written at all.
            if (books.size() > 0) {
                // 首先倒序
                for (int i = books.size() - 1; i >= 0; i--) {
                    BookInfo historyBook = books.get(i);
                    if (!shelfBooks.contains(historyBook)) {
                        historyBook.setTimeStamp(AppUtils2.getNowDateTimeSecond());
                        shelfBooks.add(0, historyBook);
                    }
                }
                for (int i = 0; i < shelfBooks.size(); i++) {
                    BookInfo historyBook = shelfBooks.get(i);
                    historyBook.setTimeStamp(AppUtils2.getNowDateTimeSecond());
                    shelfBooks.get(i).setPosition(i);
                }
                bookShelfDao.upsertBooks(shelfBooks, true);
            }
        } else {
            for (int i = 0; i < books.size(); i++) {
                BookInfo historyBook = books.get(i);
                historyBook.setTimeStamp(AppUtils2.getNowDateTimeSecond());
                books.get(i).setPosition(i);
            }
            bookShelfDao.upsertBooks(books, false);
        }
    }

    public void setBookList(List<BookInfo> bookList) {
        this.bookList = bookList;
    }

    public List<BookInfo> getBookList() {
        return this.bookList;
    }

    public List<BookInfo> getCachedBooks() {
        return this.bookList;
    }

    public List<BookInfo> getShelfBooks() {
        return this.bookList;
    }
}
