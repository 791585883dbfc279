/*
 * Key handler for the update failure dialog; the back key calls AppDialogHelper.refreshAppData
 * with the stored activity.
 */
package com.tallatix.android.common.events;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tallatix.android.common.util.AppDialogHelper;

class CloseKeyListener implements DialogInterface.OnKeyListener {
    final AppUpdater manager;
    final Activity activity;

    CloseKeyListener(AppUpdater m, Activity a){
        manager = m;
        activity = a;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppDialogHelper.refreshAppData(activity);
        }
        // Returns true for every key, so the dialog consumes all key events, not only back.
        return true;
    }
}
