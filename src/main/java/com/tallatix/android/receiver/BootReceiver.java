/*
 * Schedules the push alarm through Server when the device reports boot completed, provided push is
 * on in the stored preferences and AppUtils2 reports it enabled.
 */
package com.tallatix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.service.Server;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent it) {
        // When isPushOnKey is unset, it falls back to AppPreferences.pushOnDefault.
        if (AppPreferences.getAppFlagBoolean("isPushOnKey", AppPreferences.pushOnDefault)) {
            handleBootCompleted(context, it);
        }
    }

    /**
     * 开机启动服务
     */
    private void handleBootCompleted(Context context, Intent it) {
        // Any other action, or none, schedules nothing. The alarm call gets 60 000 ms and the
        // stored pushTimeSpace, which is 3 600 000 ms (one hour) when unset.
        if (AppUtils2.isPushEnabled() && it.getAction() != null && !"".equals(it.getAction()) && it.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            Server.scheduleAlarm(context, 60 * 1000, AppPreferences.getAppFlagLong("pushTimeSpace", 3600000L));
        }
    }
}
