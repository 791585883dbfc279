/*
 * Tells a RankingListFragment to refresh when its status view reports STATUS_ERROR; every other
 * status is ignored, and the show flag is not read.
 */
package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.customControls.TDStatusView;

class RankingStatusListener implements TDStatusView.OnStatusListener {
    final RankingListFragment fragment;

    RankingStatusListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(int status, boolean show) {//实现重新连接
        if (status == TDStatusView.STATUS_ERROR) {
            fragment.refresh();
        }
    }
}
