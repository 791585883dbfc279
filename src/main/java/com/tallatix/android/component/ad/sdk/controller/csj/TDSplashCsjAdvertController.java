/*
 * Loads one full-screen splash advert and shows it with a local countdown in place of the SDK's
 * own. reloadAdvert runs the lazy setup, builds the 5-second timer, then asks the SDK for a splash
 * ad with a 3000 ms fetch limit. When the ad loads, its view replaces the container's children,
 * the timer starts and the skip view is wired, so setSkipView must be called before the ad
 * arrives. Errors, timeouts and the end of the countdown report to the callback and then dismiss,
 * which cancels the timer first.
 */
package com.tallatix.android.component.ad.sdk.controller.csj;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.component.ad.sdk.impl.ITDAdvertSplashCallbackImpl;
import com.tallatix.android.component.log.core.AppLogger;

/**
 * 闪屏广告逻辑类
 */
public class TDSplashCsjAdvertController extends TDBaseCsjAdvertController implements TTAdNative.SplashAdListener {

    private CountDownTimer mTimer;

    private View skipView;

    /**
     * Passed to loadSplashAd as the fetch limit in milliseconds; if no ad arrives in that time,
     * onTimeout runs.
     */
    private static final int FETCH_DELAY = 3000;

    private static final boolean SPLASH_SWITCH = true;

    ITDAdvertSplashCallbackImpl callback;


    public TDSplashCsjAdvertController(Activity activity, ViewGroup viewGroup, ITDAdvertSplashCallbackImpl callback, String appId, String posId) {
        super(activity, viewGroup);
        this.callback = callback;
        this.appId = appId;
        this.posId = posId;
    }

    public void reloadAdvert() {
        loadAdvert();
        // The timer is built before the request so that startTime in onSplashAdLoad has one to
        // start.
        initTime();
        mTTAdNative.loadSplashAd(adSlot, TDSplashCsjAdvertController.this, FETCH_DELAY);
    }

    public void loadAdvert() {
        if (mTTAdNative == null) {
            addAdvert();
        }
    }

    @Override
    public void init() {
        // Uses the application object as the SDK context; the activity is passed only to
        // createAdNative.
        mTTAdNative = TDAdManagerHolder.getInstance(ApplicationData.instance, getAppId()).createAdNative(activity);
        adSlot = new AdSlot.Builder()
                .setCodeId(getPosId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).build();

    }

    public void setSkipView(View skipV) {
        skipView = skipV;
    }

    public View getSkipView() {
        return skipView;
    }

    private void initTime() {
        // Runs for 5000 ms with 1000 ms ticks. onTick passes the remaining milliseconds to
        // onAdSkip, for example about 4000 after the first second.
        mTimer = new CountDownTimer(5 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisecond) {
                callback.onAdSkip(millisecond);
            }

            @Override
            public void onFinish() {
                AppLogger.info("tadu-wenxue", "Splash advert onFinish.");
                // Hides the skip view before closing, whether the countdown ran out or the skip
                // view was tapped.
                callback.setSkipViewVisibility(false);
                dismiss();
            }
        };
    }

    private void startTime() {
        mTimer.start();
        skipView.setOnClickListener(v -> {
            // Runs the finish steps at once instead of waiting. dismiss then cancels the running
            // timer, so onFinish does not fire a second time at the end.
            mTimer.onFinish();
        });
    }

    @Override
    public boolean enable() {
        AppLogger.info("tadu-wenxue", "Splash Advert csj switch enable: " + SPLASH_SWITCH);
        return SPLASH_SWITCH;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public void onError(int code, String message) {
        AppLogger.error("Csj splash advert error : " + code + ", " + message);
        callback.displayFailSplashBehavior();
        dismiss();
    }

    @Override
    public void onTimeout() {
        AppLogger.info("tadu-wenxue", "Csj splash advert time out.");
        callback.displayFailSplashBehavior();
        dismiss();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        AppLogger.info("tadu-wenxue", "Csj splash advert onSplashAdLoad.");
        // Shows the skip view and starts the countdown before the splash view is attached.
        callback.setSkipViewVisibility(true);
        startTime();
        //获取SplashView
        View splashView = ad.getSplashView();
        // Clears the container so the splash view is its only child.
        viewGroup.removeAllViews();
        //把SplashView 添加到ViewGroup中
        viewGroup.addView(splashView);

        //不开启SDK的开屏广告倒计时，使用自定义倒计时逻辑
        ad.setNotAllowSdkCountdown();

        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AppLogger.info("tadu-wenxue", "Csj splash advert onAdClicked, type %d.", new Object[]{type});
                callback.clickSplashBehavior();
                // Click types 2 and 3 pause: the timer stops, the callback is told to pause, and
                // the splash stays in place. Any other type closes it.
                switch (type) {
                    case 2:
                        onPause();
                        break;
                    case 3:
                        onPause();
                        break;
                    default:
                        dismiss();
                        break;
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AppLogger.info("tadu-wenxue", "Csj splash advert onAdShow, type %d.", new Object[]{type});
                callback.displaySuccessSplashBehavior();
            }

            @Override
            public void onAdSkip() {
                AppLogger.info("tadu-wenxue", "Csj splash advert onAdSkip.");
                callback.skipSplashBehavior();
            }

            @Override
            public void onAdTimeOver() {
                AppLogger.info("tadu-wenxue", "Csj splash advert onAdTimeOver.");
                // The SDK's own time-over is handled like a failed display.
                callback.displayFailSplashBehavior();
                dismiss();
            }
        });
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 关闭闪屏
     */
    final void dismiss() {
        // The timer is cancelled before the callback runs, so no tick or finish arrives after the
        // splash is closed. A null callback only skips the notice.
        cancelTimer();
        if (callback != null) {
            callback.dismiss();
        }
    }

    /**
     * 暂停
     */
    final void onPause() {
        // Stops the countdown without closing the splash; nothing in this class starts the timer
        // again after a pause.
        cancelTimer();
        if (callback != null) {
            callback.onPause();
        }
    }
}
