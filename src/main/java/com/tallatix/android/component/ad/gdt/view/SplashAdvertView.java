/*
 * Shows the Gdt splash ad and closes the splash when the ad finishes, fails or is too slow.
 * initView builds the SplashAdProvider, starts a 2000 ms timeout and creates the request object.
 * bindAd then registers that request with an observer, hands over the skip view and starts
 * loading. SDK callbacks stop the timer, show the skip control, update its countdown text and send
 * exposure, click, error and skip reports for the splash position. Every exit path goes through
 * dismissSplash, which cancels the timer and notifies the request's observers.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tallatix.android.component.ad.callback.PageChangeListener;
import com.tallatix.android.component.ad.gdt.BooleanAdObserver;
import com.tallatix.android.component.ad.gdt.BooleanAdListener;
import com.tallatix.android.component.ad.gdt.provider.SplashAdProvider;
import com.tallatix.android.component.log.behavior.advert.AdvertBehavior;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.provider.advert.AdvertPosition;
import com.tallatix.android.view.customControls.TdBaseView;

/**
 * 闪屏广告加载view
 */
public class SplashAdvertView extends TdBaseView implements SplashADListener, PageChangeListener {

    private SplashAdProvider adHolder;

    private static final String SKIP_TEXT_FORMAT = "跳过 %d";

    private SplashCloseCallback closeCallback;

    private BooleanAdListener  splashRequest;

    private CountDownTimer     countDownTimer;

    public SplashAdvertView(Context context) {
        super(context);
    }

    public SplashAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        setLayoutParams(params);
        // mContext must be an Activity or this cast throws. The provider's interaction callback
        // closes the splash only when it receives false.
        adHolder = new SplashAdProvider((Activity) mContext, this, null, interactionEffect -> {
            if (!interactionEffect) {
                dismissSplash();
            }
        }, this);
        // The timer starts before the request exists; dismissSplash null-checks the request, so an
        // early timeout cannot fail on it.
        startCountDown();
        createAdRequest();
    }

    /**
     * 广告超时（2000ms），则放弃加载广告
     */
    private void startCountDown() {
        countDownTimer = new SplashCountDownTimer(this, 2000L, 1000L);
        countDownTimer.start();
    }

    /**
     * 创建广告请求
     */
    private void createAdRequest() {
        splashRequest = new SplashAdRequest(this, "SplashAdvertView");
    }

    @Override
    protected void initData() {
    }

    /**
     * Needs initView to have run first, because splashRequest is registered here and would
     * otherwise still be null.
     */
    public void bindAd(View view, BooleanAdObserver observer) {
        observer.register(splashRequest);
        adHolder.setSkipView(view);
        adHolder.start();
    }

    /* Gdt广告的回调 */
    @Override
    public void onADDismissed() {
        AppLogger.info("book-reader", "Splash advert onADDismissed");
        dismissSplash();
    }

    @Override
    public void onNoAD(AdError adError) {
        AppLogger.info("book-reader", String.format("Splash advert LoadSplashADFail, eCode=%d, errorMsg=%s",
                        adError.getErrorCode(), adError.getErrorMsg()));
        // Sends the error report with platform code 1 before closing, so the report still goes out
        // when the ad never loads.
        onPageSelected(1);
        dismissSplash();
    }

    @Override
    public void onADPresent() {
        AppLogger.info("book-reader", "Splash advert SplashADPresent");
        try {
            // Cancelling first stops the 2000 ms timeout from closing a splash that is already
            // showing.
            cancelCountDown();
            splashRequest.onBooleanValue(true);
            onPageFlipped(1);
        } catch (Exception e) {
            AppLogger.error("book-reader", "Splash advert onADPresent error, the message: " + e.getMessage());
        }
    }

    @Override
    public void onADClicked() {
        onPageReset(1);
        AppLogger.info("book-reader", "Splash advert onADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        try {
            if (adHolder.getSkipView() != null) {
                ((TextView) adHolder.getSkipView()).setText(
                        String.format(SKIP_TEXT_FORMAT, Math.round(millisUntilFinished / 1000f)));
            }
        } catch (Exception e) {
            AppLogger.error("book-reader", "Splash advert onADTick error, the message: " + e.getMessage());
        }
    }

    @Override
    public void onADExposure() {
    }

    final void setAdVisible(boolean visible) {
        if (adHolder.getSkipView() != null) {
            // A false value sets GONE, so the hidden skip control takes no layout space.
            adHolder.getSkipView().setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                setSkipTouchListener();
            }
        }
    }

    private void setSkipTouchListener() {
        adHolder.getSkipView().setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                reportSkipClick(1);
            }
            // Returning false leaves the event unconsumed, so the skip view's own click handling
            // still runs after the skip is reported.
            return false;
        });
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    final void dismissSplash() {
        cancelCountDown();
        if (splashRequest != null) {
            // Notifying observers is how the hosting screen learns that the splash is over.
            splashRequest.notifyChanged();
        }
    }

    private int getSplashPosition() {
        return AdvertPosition.getPositionCode(AdvertPosition.SPLASH);
    }

    @Override
    public void onPageFlipped(int platform) {
        // Despite the method name, this sends an exposure report for the splash position.
        AdvertBehavior.INSTANCE.reportExposure(platform, getSplashPosition());
    }

    @Override
    public void onPageSelected(int platform) {
        // Sends an error report, not a page-selection event.
        AdvertBehavior.INSTANCE.reportError(platform, getSplashPosition());
    }

    @Override
    public void onPageReset(int platform) {
        // Sends a click report for the splash position.
        AdvertBehavior.INSTANCE.reportClick(platform, getSplashPosition());
    }

    private void reportSkipClick(int platform) {
        AdvertBehavior.INSTANCE.reportSkip(platform, getSplashPosition());
    }

    @Deprecated
    public interface SplashCloseCallback {
        void onClose();
    }
}
