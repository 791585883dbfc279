/*
 * Confirm-button handler for the main-position dialog. It reads the choice already saved by the
 * check listener, reports the matching analytics event, dismisses the dialog and asks the helper
 * to refresh app data.
 */
package com.tallatix.android.component.popup;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;

/**
 * 点击确定按钮时候判断选择了哪一个。
 */
class MainPositionConfirmListener implements View.OnClickListener {
    final MainPositionDialog owner;

    MainPositionConfirmListener(MainPositionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A stored value other than 0 or 1 reports no event, but the dialog still closes and the
        // data is still refreshed.
        switch (AppPreferences.getAppFlagInt("themainposition")) {
            case 0:
                AnalyticsEvents.reportEvent("Exitpopup_bookshelf_confirm");
                break;
            case 1:
                AnalyticsEvents.reportEvent("Exitpopup_bookstore_confirm");
                break;
        }
        owner.dialog.dismiss();
        AppDialogHelper.refreshAppData((Activity) owner.getMContext());
    }
}
