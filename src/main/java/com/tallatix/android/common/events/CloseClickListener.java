/*
 * Click handler for the update failure dialog's close button; each click calls
 * AppDialogHelper.refreshAppData with the activity given at construction.
 */
package com.tallatix.android.common.events;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;

class CloseClickListener implements View.OnClickListener {
    final AppUpdater manager;
    final Activity activity;

    CloseClickListener(AppUpdater m, Activity a){
        manager = m;
        activity = a;
    }
    @Override
    public void onClick(View arg0) {
        AppDialogHelper.refreshAppData(activity);
    }
}
