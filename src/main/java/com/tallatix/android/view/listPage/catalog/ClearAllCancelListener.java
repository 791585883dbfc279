/*
 * Cancel button of the clear-all confirmation: it reports an analytics event and closes the
 * confirmation dialog without touching any bookmark.
 */
package com.tallatix.android.view.listPage.catalog;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.dialog.BottomDialog;

class ClearAllCancelListener implements View.OnClickListener {

    final ClearAllListener listener;
    final BottomDialog dialog;

    ClearAllCancelListener(ClearAllListener listener, BottomDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("catalog_bookmark_holddown_cancel");
        dialog.cancel();
    }
}
