/*
 * Retry hook for the main YuTang status view: the error status reloads the activity's content, and
 * every other status is ignored.
 */
package com.tallatix.android.view.bookstore.yutang;

import com.tallatix.android.view.customControls.TDStatusView;

class YuTangStatusListener implements TDStatusView.OnStatusListener {

    private final YuTangActivity activity;

    YuTangStatusListener(YuTangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(int status, boolean urlBack) {
        switch (status) {
            case TDStatusView.STATUS_ERROR:
                activity.reloadContent();
                break;
        }
    }

}
