/*
 * On an error status from the status view, sets the activity's status state to 2 and has the first
 * fragment load its data again. All other statuses are ignored.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.TDStatusView;

class BookInfoStatusListener implements TDStatusView.OnStatusListener {
    final BookInfoActivity activity;

    BookInfoStatusListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(int status, boolean isLoading) {
        if (status == TDStatusView.STATUS_ERROR) {
            activity.setStatusState(2);
            activity.firstFragment.loadData();
        }
    }
}
