/*
 * Merges a book-info response into the BookInfoData the activity already holds, copying only the
 * binding and level flags from the response.
 */
package com.tallatix.android.view.bookstore;

import android.content.Context;

import com.tallatix.android.model.json.BookInfoData;
import com.tallatix.android.network.ApiObserver;

class BookInfoCallback extends ApiObserver<BookInfoData> {
    final BookInfoActivity activity;

    BookInfoCallback(BookInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(BookInfoData data) {
        // Nothing changes if the response or the activity's data is null. nextPageNo is read from
        // the activity's existing data, not from this response.
        if (data != null && activity.bookInfoData != null) {
            activity.nextPageNo = activity.bookInfoData.getNextPageNO();
            activity.bookInfoData.setBinding(data.isBinding());
            activity.bookInfoData.setLevel(data.isLevel());
        }
    }
}
