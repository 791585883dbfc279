/*
 * Retry hook for the search status view: when the view reports the error status, the search runs
 * again; other statuses and the urlBack flag are ignored.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.view.customControls.TDStatusView;

class YuTangSearchStatusListener implements TDStatusView.OnStatusListener {

    private final YuTangSearchActivity activity;

    YuTangSearchStatusListener(YuTangSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(int status, boolean urlBack) {
        switch (status) {
            case TDStatusView.STATUS_ERROR:
                activity.doSearch();
                break;
        }
    }

}
