package com.tallatix.android.view.reader;

import com.google.b.a.a.a.a.a_2;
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
            a_2.b(e);
            this.activity.isPrefetching = false;
        }

        return null;
    }
}
