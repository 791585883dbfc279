/*
 * Updates the LocalSplashAd close-button text on each tick and closes the splash when the
 * countdown finishes.
 */
package com.dordevel.ffadsdk.AdViews.splash2;

import android.content.Context;

import com.dordevel.ffadsdk.Common.util.CountDownTimer2;
import com.dordevel.ffadsdk.Common.util.Logger;

class SplashCountDownTimer extends CountDownTimer2 {
    final LocalSplashAd host;

    SplashCountDownTimer(LocalSplashAd host, Context context, long millisInFuture, long countDownInterval){
        super(context, millisInFuture, countDownInterval);
        this.host = host;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Logger.errorText("FFSplashManager  .CountDownTimer" + millisUntilFinished / 1000.0F);

        if (host.closeButton != null) {
            // Rounds to whole seconds, so 4600 ms left shows "5  |  关闭" and 1400 ms shows "1  |
            // 关闭".
            host.closeButton.setText(Math.round((double) millisUntilFinished / 1000.0D) + "  |  关闭");
        }

    }

    @Override
    public void onFinish() {
        Logger.errorText("FFSplashManager  .CountDownTimer -1");

        if (host.closeButton != null) {
            // The final text is set to 1 before closeSplash cancels the timer and reports close.
            host.closeButton.setText("1  |  关闭");
        }

        host.closeSplash(host.context);
    }

}
