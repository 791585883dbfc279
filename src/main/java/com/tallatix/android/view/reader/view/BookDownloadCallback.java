/*
 * Starts a chapter load for the reader's current book and chapter when the callback reports true,
 * using that book's stored auto-pay setting.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.CallBackInterface;

class BookDownloadCallback implements CallBackInterface {
    final BasePageView reader;

    BookDownloadCallback(BasePageView page) {
        reader = page;
    }

    @Override
    public Object callBack(Object object) {
        // Null or false does nothing, and a non-Boolean argument throws on the cast.
        if (object != null && (boolean) object) {
            new UserActions().loadDataWithFlags(reader.activity, reader.orderChapter.getBookID(), reader.orderChapter.getChapterId(), AppPreferences
                    .getAutoPayBoolean(reader.orderChapter.getBookID()), false, true, new DownloadResultCallback(this));
        }
        return null;
    }
}
