/*
 * Handles broadcasts for the reader screen. Battery extras update the shared percentage and redraw
 * the page view. A connectivity change refreshes the network state, and a time tick refreshes the
 * page and adds read time. The checks are independent rather than exclusive, so one intent with
 * battery extras can also match one of the two actions.
 */
package com.tallatix.android.view.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.TtsPluginManager;

class BatteryAndTimeReceiver extends BroadcastReceiver {

    final BookActivity activity;

    BatteryAndTimeReceiver(BookActivity instance) {
        this.activity = instance;
    }

    public void onReceive(Context ctx, Intent intent) {
        if (intent != null) {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            if (level >= 0 && scale > 0) {
                // Scales the raw level to a percentage, e.g. level 45 of scale 50 gives 45 * 100 /
                // 50 = 90; multiplying first keeps integer division from truncating to 0.
                BookActivity.batteryLevel = level * 100 / scale;
                if (activity.basePageView != null) {
                    activity.basePageView.postInvalidate();
                }
            }
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                TtsPluginManager.getInstance().onWifiConnected();
                activity.networkInfo = AppUtils2.getNetworkInfo();
                activity.onNetworkChanged();
            }
            if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
                try {
                    // The redraw is skipped while a page flip or speech is in progress, but read
                    // time below is still added.
                    if (!activity.basePageView.isFlipping && !activity.isTtsPlaying()) {
                        activity.refreshPage(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                activity.accumulateReadTime();
            }
        }
    }
}
