/*
 * Close handler for the new-user free-reading dialog: it reports the close analytics event, then
 * cancels the shared dialog if one is still set.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;

final class FreeReadingCloseClick implements View.OnClickListener {
    FreeReadingCloseClick() {
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("NewUserFreeReading_close");
        // The field is null once DialogCancelListener has already run.
        if (AppDialogHelper.newUserDialog != null) {
            AppDialogHelper.newUserDialog.cancel();
        }
    }
}
