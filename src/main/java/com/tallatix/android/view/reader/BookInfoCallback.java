package com.tallatix.android.view.reader;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;

class BookInfoCallback implements CallBackInterface {
    final BookActivity activity;

    BookInfoCallback(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object result) {
        try {
            if (result != null) {
                this.activity.prefetchNextChapter((BookInfo) result);
            } else {
                this.activity.isPrefetching = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.isPrefetching = false;
        }

        return null;
    }
}
