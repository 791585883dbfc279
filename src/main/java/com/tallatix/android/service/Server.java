package com.tallatix.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.tallatix.android.common.task.UserActions;

/**
 * 推送服务: an alarm wakes it every pushTimeSpace ms and each start fetches the push messages
 * (UserActions.fetchPushInfo, which shows them and may change the interval).
 */
public class Server extends Service {

    /** Starts the service now (after delay ms) and repeats it every interval ms. */
    public static void start(Context context, long delay, long interval) {
        scheduleAlarm(context, delay, interval);
    }

    /** Sets the repeating alarm that starts the service, replacing an earlier one. */
    public static void scheduleAlarm(Context context, long delay, long interval) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context);
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delay, interval, pendingIntent);
    }

    /** The server sent another interval: the alarm is set again with it. */
    public static void resetPushTime(Context context, long delay, long interval) {
        scheduleAlarm(context, delay, interval);
    }

    /** Fetches the push messages at once, e.g. after the account changed. */
    public static void refresh(Context context) {
        context.startService(new Intent(context, Server.class));
    }

    private static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, Server.class);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new UserActions().fetchPushInfo(this);
        return START_NOT_STICKY;
    }
}
