/*
 * Maps NativeExpressAD callbacks onto the owning QqAdView. A load keeps only the first express
 * view, stores it in the ad data and builds the view before reporting the loaded list; an empty
 * list becomes error 10007. Render success fires onAdExposed, SDK exposure fires onAdRendered and
 * tracks the impression, and clicks and closes reach the listener's click and close callbacks.
 * onNoAD becomes error 10007 carrying the SDK's own code and message.
 */
package com.dordevel.ffadsdk.AdViews.vendors;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

class QqAdListener implements NativeExpressAD.NativeExpressADListener {
    final QqAdView owner;

    QqAdListener(QqAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        if (ads != null && !ads.isEmpty()) {
            // The view is stored on the owner so that startLoad can render it and getCurrentAdId
            // can destroy it.
            owner.expressView = ads.get(0);
            owner.handleExpressView(owner.expressView);
            owner.initAdView();
            owner.succeed();
            owner.onAdResponseSuccess();
        } else {
            // 回调拉取失败
            owner.onLoadError(new FFAdError(10007, owner.adUnitId, 0,"加载失败"));
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
            // Unlike the load failures, which use onLoadError, a render failure is passed to
            // notifyResult.
            owner.notifyResult(false, new FFAdError(10007, owner.adUnitId, 0, "渲染失败"));
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        owner.startTimeoutTimer();
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        owner.getSlots();
        // onAdRendered is fired before the impression is recorded.
        owner.trackImpression();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        //广告点击上报
        owner.trackClick();
        owner.release();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        owner.notifyClosed();

    }


    /**
     * The leave-application and overlay events are ignored.
     */
    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        owner.onLoadError(new FFAdError(10007, owner.adUnitId, adError.getErrorCode(),
                adError.getErrorMsg()));
    }
}
