/*
 * Callback that ignores the load result, reloads the activity's current chapter and always returns
 * null.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackInterface;

class ChapterLoadCallback implements CallBackInterface {
    final BookActivity activity;

    ChapterLoadCallback(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object result) {
        this.activity.reloadCurrentChapter();
        return null;
    }
}
