package com.dordevel.ffadsdk.Common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class CountDownTimer2 {
    /**
     * Duration of the countdown in millis.
     */
    private final long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    final long countDownInterval;
    long deadline;
    private Context context;

    boolean cancelled = false;

    private Handler handler;

    private static final int MSG_TICK = 1;

    public CountDownTimer2(Context context, long millisInFuture, long countDownInterval) {
        handler = new CountDownHandler(this, this.context == null ? Looper.getMainLooper()
                : this.context.getMainLooper());
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.context = context;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        handler.removeMessages(MSG_TICK);
        cancelled = true;
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimer2 start() {
        if (millisInFuture <= 0) {
            onFinish();
        }
        else {
            deadline = SystemClock.elapsedRealtime() + millisInFuture;
            handler.sendMessage(handler.obtainMessage(MSG_TICK));
            cancelled = false;
        }
        return this;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();
}
