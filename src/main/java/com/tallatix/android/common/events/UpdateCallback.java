/*
 * Receives download events for the update package as a DownloadStateListener stub and turns them
 * into updater actions. State codes clear the running flag, refresh app data, cancel the download
 * notification and show the failure dialog, or detach the listener from DownloadClient. Progress
 * values are posted to the activity's UI thread only while the progress dialog is showing.
 */
package com.tallatix.android.common.events;

import android.app.NotificationManager;
import android.content.Context;
import android.os.RemoteException;

import com.ta.utdid2.android.utils.StringUtils;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download2.DownloadClient;
import com.tallatix.android.common.download2.DownloadStateListener;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.UpdateInfo;

class UpdateCallback extends DownloadStateListener.Stub {
    final AppUpdater	manager;

    UpdateCallback(AppUpdater m){
        manager = m;
    }

    @Override
    public void onStateChanged(int status) throws RemoteException {
        switch (status) {
            case AppUpdater.MSG_RESET:
                manager.running = false;
                break;
            case AppUpdater.MSG_INSTALL:
                AppDialogHelper.refreshAppData(manager.activity);
                break;
            case AppUpdater.MSG_RETRY:
                // The notification cancelled here is the one whose id equals StringUtils.hashCode
                // of the static package URL; the failure dialog follows.
                NotificationManager manager2 = (NotificationManager) ApplicationData.instance
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager2.cancel(StringUtils.hashCode(UpdateInfo.getSrc()));

                manager.showFailureDialog(manager.activity,manager.updateInfo);
                break;
            case AppUpdater.MSG_CANCEL:
                // Removes the same listener instance that was passed to every enqueue call.
                DownloadClient.getInstance().removeListener(manager.downloadListener);
                break;
        }
    }

    @Override
    public void onProgress(int progress) throws RemoteException {
        // Progress is dropped when no dialog is visible. ProgressRunnable then applies it on the
        // UI thread and throttles it further.
        if (manager.dialog != null && manager.dialog.isShowing()) {
            manager.activity.runOnUiThread(new ProgressRunnable(this, progress));
        }
    }
}
