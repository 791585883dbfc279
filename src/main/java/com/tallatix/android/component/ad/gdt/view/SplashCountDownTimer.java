/*
 * Timeout for the splash ad: it ignores the ticks and, when time runs out, hides the splash view
 * and dismisses it. onADPresent cancels it once the ad appears.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.os.CountDownTimer;
import android.view.View;

import com.tallatix.android.component.log.core.AppLogger;

/**
 * 闪屏广告加载超时计时
 */
class SplashCountDownTimer extends CountDownTimer {

    final SplashAdvertView view;

    SplashCountDownTimer(SplashAdvertView advertView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        view = advertView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        AppLogger.info("book-reader", "Splash fetch advert time out.");
        // Hidden before dismissing so the empty splash stops showing at once.
        view.setVisibility(View.GONE);
        view.dismissSplash();
    }
}
