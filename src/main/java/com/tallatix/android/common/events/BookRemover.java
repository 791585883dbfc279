package com.tallatix.android.common.events;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.FileUtil;

/**
 * Removes a book from the shelf and its downloaded chapters from storage.
 */
public class BookRemover {

    public void deleteById(String bookId) {
        new BookShelfDao().deleteBookById(bookId);
    }

    public void deleteCache(String bookId) {
        FileUtil.deleteBookCache(bookId);
    }
}
