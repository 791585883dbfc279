/*
 * Receives the load, render and interaction callbacks of the NativeExpressAD request that
 * GdtNativeExpressView starts, and forwards each to a method on that owner. A successful load
 * stores the first view, attaches the video listener, adds the view to the container and signals
 * success. Rendering is started separately by the owner's onDataProcessed, and its outcome arrives
 * in onRenderSuccess or onRenderFail. Load failures go through onLoadError, while a render failure
 * is reported through notifyResult instead.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

class GdtAdListener implements NativeExpressAD.NativeExpressADListener {
    final GdtNativeExpressView owner;
    final NativeExpressMediaListener listener;

    GdtAdListener(GdtNativeExpressView owner, NativeExpressMediaListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list != null && list.size() > 0) {
            // Only the first view is used. The media listener is set here so video events from
            // this view reach the GdtVideoListener passed in at construction.
            owner.expressView = list.get(0);
            owner.expressView.setMediaListener(listener);

            owner.initView();
            owner.adView.addView(owner.expressView);

            owner.adView.setSourceName("广点通");
            // Pattern type 2 in the bound data maps to ad type 2. Any other pattern maps to 4.
            if(owner.expressView.getBoundData().getAdPatternType() == 2) {
                owner.adView.adInfo.setAdType(2);
            }else{
                owner.adView.adInfo.setAdType(4);
            }

            owner.succeed();
            owner.onAdResponseSuccess();
        } else {
            FFAdError error = new FFAdError(10007, owner.adUnitId, 0, "广告返回为null");
            owner.onLoadError(error);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        // The failed view is destroyed before the result is reported as false with error 10007 and
        // sub-code 0.
        nativeExpressADView.destroy();
        FFAdError error = new FFAdError(10007, owner.adUnitId, 0, "渲染失败");
        owner.notifyResult(false, error);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        // A successful render only calls startTimeoutTimer on the owner.
        owner.startTimeoutTimer();
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        owner.notifyClicked();
        owner.trackImpression();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        owner.trackClick();
        owner.release();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        owner.notifyExposed();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        owner.notifyClosed();
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        owner.notifyRewarded();
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        owner.notifyFinished();
    }

    @Override
    public void onNoAD(AdError adError) {
        // Unlike the other errors in this listener, this one carries the SDK's own error code and
        // message into FFAdError.
        FFAdError error = new FFAdError(10007, owner.adUnitId, adError.getErrorCode(), adError.getErrorMsg());
        owner.onLoadError(error);
    }
}
