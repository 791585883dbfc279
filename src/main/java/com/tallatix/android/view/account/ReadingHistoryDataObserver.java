/*
 * Keeps the reading-history screen in step with its adapter. An empty list shows the empty status
 * and hides the title bar's right button. Any entries hide the status view and show that button.
 */
package com.tallatix.android.view.account;

import android.database.DataSetObserver;
import com.tallatix.android.view.customControls.TDStatusView;

class ReadingHistoryDataObserver extends DataSetObserver {
    final ReadingHistoryActivity activity;

    ReadingHistoryDataObserver(ReadingHistoryActivity readingHistoryActivity) {
        this.activity = readingHistoryActivity;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        if (this.activity.adapter.getCount() == 0) {
            this.activity.statusView.setStatus(TDStatusView.STATUS_EMPTY);
            // 8 and 0 are View.GONE and View.VISIBLE.
            this.activity.titleBar.setRightButtonVisibility(8);
            return;
        }
        this.activity.statusView.setStatus(TDStatusView.STATUS_HIDDEN);
        this.activity.titleBar.setRightButtonVisibility(0);
    }
}
