/*
 * Paid-to-read handler for the new-user free-reading dialog. It reports its analytics event even
 * when no dialog is set, then cancels the shared dialog if one exists.
 */
package com.tallatix.android.common.util;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;

final class FreeReadingPaidClick implements View.OnClickListener {
    FreeReadingPaidClick() {
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvents.reportEvent("NewUserFreeReading_PaidtoRead");
        if (AppDialogHelper.newUserDialog != null) {
            AppDialogHelper.newUserDialog.cancel();
        }
    }
}
