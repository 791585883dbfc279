/*
 * Continue button at the end of free content: reports an event and may reopen the book from the
 * intent.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;

class FreeEndContinueClickListener implements View.OnClickListener {
    final BookActivity activity;

    FreeEndContinueClickListener(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            AnalyticsEvents.reportEvent("reader_freeend_continue");
            if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                // Online, the book is reopened only when it is not already open and the menu
                // controller is in offline mode; offline, a toast asks the user to check the
                // network.
                if (!this.activity.isBookOpened && this.activity.readerMenuController.offlineMode) {
                    this.activity.openFromIntent();
                }
            } else {
                AppUtils2.showToast("网络异常，请检查网络！", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
