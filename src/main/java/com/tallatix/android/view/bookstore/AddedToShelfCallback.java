/*
 * Updates the book detail screen after a shelf add. When the callback gets a BookInfo, it changes
 * the add button to its on-shelf text and color and deletes the book's record through
 * PreDeleteBookDao.
 */
package com.tallatix.android.view.bookstore;

import android.graphics.Color;

import com.tallatix.android.common.database.ormlite.dao.PreDeleteBookDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;

class AddedToShelfCallback implements CallBackInterface {
    final BookInfoActivity activity;

    AddedToShelfCallback(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object o) {
        // Any other object, including null, leaves the button as it is. The method returns null in
        // every case.
        if (o instanceof BookInfo && (BookInfo) o != null) {
            activity.addBookstoreView.setText("已在书架");
            activity.addBookstoreView.setTextColor(Color.parseColor("#80fa4855"));
            new PreDeleteBookDao().deleteByBookId(activity.bookId);
        }
        return null;
    }
}
