/*
 * Runs after a bookshelf update check. It refreshes the bookshelf list when the fragment exists,
 * shows a toast with the number of updated books, and stores the current time under
 * bookshelf_update_time.
 */
package com.tallatix.android.view;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.CallBackInterface;

class BookshelfUpdateCallBack implements CallBackInterface {
    final TDMainActivity activity;

    BookshelfUpdateCallBack(TDMainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public Object callBack(Object obj) {
        if (activity.getBookshelfFragment() != null) activity.getBookshelfFragment().refreshList();
        // obj must be an Integer count, or the cast throws. For example, 3 is shown as 有3本书更新啦.
        AppUtils2.showToast("有" + (Integer) obj + "本书更新啦，快看看吧！", false);
        AppPreferences.setAppFlagLong("bookshelf_update_time", System.currentTimeMillis());
        return null;
    }
}
