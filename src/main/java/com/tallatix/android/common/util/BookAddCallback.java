/*
 * Wraps another CallBackInterface for a book add. When the result is a BookInfo, it reports
 * "book_add_success" to the wrapped callback if there is one, then deletes the pre-delete record
 * for bookId.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.database.ormlite.dao.PreDeleteBookDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;

final class BookAddCallback implements CallBackInterface {
    final CallBackInterface callback;
    final String bookId;

    BookAddCallback(CallBackInterface callback, String bookId) {
        this.callback = callback;
        this.bookId = bookId;
    }

    @Override
    public Object callBack(Object result) {
        if (result instanceof BookInfo && ((BookInfo) result) != null) {
            if (callback != null) {
                callback.callBack("book_add_success");
            }
            new PreDeleteBookDao().deleteByBookId(bookId);
        }

        // Returns null for every result, whether or not it was a BookInfo.
        return null;
    }
}
