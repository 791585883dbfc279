/*
 * Click handler for the upgrade progress dialog's negative button; each click calls
 * AppDialogHelper.refreshAppData with the activity given at construction.
 */
package com.tallatix.android.common.events;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;

class ExitClickListener implements View.OnClickListener {
    final AppUpdater manager;
    final Activity activity;
    ExitClickListener(AppUpdater m, Activity a){
        manager = m;
        activity = a;
    }

    @Override
    public void onClick(View view) {
        AppDialogHelper.refreshAppData(activity);
    }
}
