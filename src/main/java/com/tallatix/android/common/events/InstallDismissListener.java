/*
 * On dismissal of the install dialog, sets TDMainActivity.canShowPopup to true so other popups may
 * appear.
 */
package com.tallatix.android.common.events;

import android.content.DialogInterface;

import com.tallatix.android.view.TDMainActivity;

class InstallDismissListener implements DialogInterface.OnDismissListener {
    final AppUpdater updater;

    InstallDismissListener(AppUpdater parent) {
        this.updater = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        TDMainActivity.canShowPopup = true;
    }
}
