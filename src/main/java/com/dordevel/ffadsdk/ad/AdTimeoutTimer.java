/*
 * Overall deadline for an AdLoader: when it finishes, it releases the loader and then reports
 * 100014 through onLoadError, which cancels the timer and releases again. Ticks do nothing.
 */
package com.dordevel.ffadsdk.ad;

import android.content.Context;

import com.dordevel.ffadsdk.Common.util.CountDownTimer2;

class AdTimeoutTimer extends CountDownTimer2 {
    final AdLoader loader;

    AdTimeoutTimer(final AdLoader loader, final Context context, final long millisInFuture, final long countDownInterval) {
        super(context, millisInFuture, countDownInterval);
        this.loader = loader;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.loader.release();

        this.loader.onLoadError(new FFAdError(100014));
    }
}
