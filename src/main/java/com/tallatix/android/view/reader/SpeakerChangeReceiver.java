/*
 * Ignores the intent's contents, refreshes the plugin activity's network info, then updates the
 * download state of the first speaker, so the speakers list must hold at least one entry.
 */
package com.tallatix.android.view.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.SpeakerInfo;

class SpeakerChangeReceiver extends BroadcastReceiver {
    
    final PluginActivity activity;

    SpeakerChangeReceiver(PluginActivity instance) {
        this.activity = instance;
    }

    public void onReceive(Context context, Intent intent) {
        activity.networkInfo = AppUtils2.getNetworkInfo();
        activity.updateDownloadState((SpeakerInfo) activity.speakers.get(0));
    }
}
