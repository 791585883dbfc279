/*
 * Per-unit countdown that, when it expires, marks the AdUnit timed out, cancels and drops that
 * unit's stored timer, and sends its success status report, which AdUnit sends at most once. Ticks
 * do nothing.
 */
package com.dordevel.ffadsdk.ad;

import android.content.Context;

import com.dordevel.ffadsdk.Common.util.CountDownTimer2;

class AdExposureTimer extends CountDownTimer2 {
    final AdUnit adUnit;

    AdExposureTimer(final AdUnit adUnit, final Context context, final long millisInFuture, final long countDownInterval) {
        super(context, millisInFuture, countDownInterval);
        this.adUnit = adUnit;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        this.adUnit.timedOut = true;

        this.adUnit.startTimeoutTimer();

        this.adUnit.reportStatus(true);
    }
}
