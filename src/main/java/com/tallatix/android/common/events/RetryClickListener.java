/*
 * Retry button of the failure dialog. It closes that dialog, clears the running flag and restarts
 * the upgrade with the same activity and update info.
 */
package com.tallatix.android.common.events;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.view.dialog.UpdateDialog;

class RetryClickListener implements View.OnClickListener {
    final AppUpdater manager;
    final UpdateDialog dialog;
    final Activity activity;
    final UpdateInfo updateInfo;

    RetryClickListener(AppUpdater m, UpdateDialog dialog, Activity a, UpdateInfo updateInfo){
        manager = m;
        this.dialog = dialog;
        activity = a;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(View view) {
        // 重试
        dialog.cancel();
        // startUpgrade returns at once while running is true, so the flag must be cleared before
        // the call.
        manager.running = false;
        manager.startUpgrade(activity, updateInfo);
    }
}
