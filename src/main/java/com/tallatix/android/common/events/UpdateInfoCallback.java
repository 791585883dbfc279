/*
 * Handles the result of the update info request that startUpgrade makes when no package URL is
 * stored.
 */
package com.tallatix.android.common.events;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;

class UpdateInfoCallback implements CallBackInterface {
    final AppUpdater manager;
    final Activity activity;
    UpdateInfoCallback(AppUpdater m, Activity a){
        manager = m;
        activity = a;
    }
    @Override
    public Object callBack(Object subject) {
        // A non-null result replaces the updater's info. An empty static URL still counts as
        // failure; otherwise the package download starts. A null result shows the failure dialog
        // with the previous info.
        if (subject != null) {
            manager.updateInfo = (UpdateInfo) subject;
            if (UpdateInfo.getSrc().length() <= 0) {
                // 无更新包
                manager.showFailureDialog(activity, manager.updateInfo);
            } else {
                // 有更新包
                manager.downloadApk();
            }
        } else {
            manager.showFailureDialog(activity, manager.updateInfo);
        }

        return null;
    }
}
