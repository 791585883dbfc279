/*
 * When the status view reports an error, the end page sets its status to 2, asks the similar-book
 * fragment to load if needed and sets up the advert view; other statuses and the clicked flag are
 * ignored.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.view.customControls.TDStatusView;

class EndPageStatusListener implements TDStatusView.OnStatusListener {
    final BookEndInfoActivity activity;

    EndPageStatusListener(BookEndInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(int status, boolean clicked) {
        if (status == TDStatusView.STATUS_ERROR) {
            this.activity.setStatus(2);
            this.activity.similarBookFragment.loadIfNeeded(false);
            this.activity.initAdView();
        }

    }
}
