/*
 * Resets AppUpdater's running state on each broadcast it receives.
 */
package com.tallatix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.events.AppUpdater;

public class DownLoadReceiver extends BroadcastReceiver {

    public static final String ACTION_DOWNLOAD = "android.tadu.download";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected, so every delivered broadcast clears it.
        AppUpdater.clearRunning();
    }

}
