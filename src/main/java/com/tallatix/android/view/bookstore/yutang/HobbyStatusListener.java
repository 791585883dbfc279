/*
 * Watches the hobby screen's status view. Whenever it reports STATUS_ERROR, the activity requests
 * the labels again; other statuses and the clicked flag are ignored.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.view.customControls.TDStatusView;

class HobbyStatusListener implements TDStatusView.OnStatusListener {
    final YuTangChoiceHobbyActivity activity;

    HobbyStatusListener(YuTangChoiceHobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(int status, boolean viewOrButtonClicked) {
        if (status == TDStatusView.STATUS_ERROR) {
            activity.requestLabels();
        }
    }
}
