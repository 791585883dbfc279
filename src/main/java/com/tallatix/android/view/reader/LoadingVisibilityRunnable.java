package com.tallatix.android.view.reader;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

/**
 * Posted by postLoadingVisibility: records whether chapter text is still loading, and shows or
 * hides the loading indicator to match.
 */
class LoadingVisibilityRunnable implements Runnable {
    final BookActivity activity;
    final boolean visible;

    LoadingVisibilityRunnable(BookActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        activity.loading = visible;
        if (visible) {
            AppUtils2.showLoading(activity, activity.getString(R.string.book_activity_opening));
        } else {
            AppUtils2.dismissLoading();
        }
    }
}
