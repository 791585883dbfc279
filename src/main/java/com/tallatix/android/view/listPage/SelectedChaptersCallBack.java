/*
 * On Boolean true, replaces the activity's selected chapters with every chapter in its list and
 * starts the purchase; null or false leaves the selection as it is.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.model.CallBackInterface;

import java.util.ArrayList;

/**
 * 下载章节处理回调
 */
class SelectedChaptersCallBack implements CallBackInterface {
    final BatchDownloadActivity activity;

    SelectedChaptersCallBack(BatchDownloadActivity batchDownloadActivity) {
        this.activity = batchDownloadActivity;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null && ((Boolean) obj).booleanValue()) {
            // An existing list is cleared and refilled in place, so any other reference to it sees
            // the new contents; only a null list gets a new ArrayList.
            if (this.activity.selectedChapters != null) {
                this.activity.selectedChapters.clear();
            } else {
                this.activity.selectedChapters = new ArrayList();
            }
            this.activity.selectedChapters.addAll(this.activity.chapters);
            this.activity.buyChapters();
        }
        return null;
    }

}
