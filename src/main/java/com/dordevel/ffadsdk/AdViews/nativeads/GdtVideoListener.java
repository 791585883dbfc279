/*
 * Relays each video event of the express view to the videoListener of the owner's container,
 * always passing owner.adView as the source instead of the SDK's view. Each callback logs a line
 * and then forwards inside the same try block. If the container or its listener is missing, the
 * resulting exception is caught and dropped before it reaches the SDK. The methods share no state
 * besides the owner reference.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import com.dordevel.ffadsdk.Common.util.Logger;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

class GdtVideoListener implements NativeExpressMediaListener {

    /**
     * Read on every callback, so the container and listener in place at that moment receive the
     * event.
     */
    final GdtNativeExpressView owner;

    GdtVideoListener(GdtNativeExpressView owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
        // If owner.adView is null, building the log text already throws, so nothing is forwarded.
        try {
            Logger.errorText("gdt_onVideoInit videoMediaListener ==" + owner.adView.videoListener);
            owner.adView.videoListener.onVideoInit(owner.adView);
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
        try {
            Logger.errorText("gdt_onVideoLoading videoMediaListener == " + owner.adView.videoListener);
            owner.adView.videoListener.onVideoLoading(owner.adView);
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
        try {
            // The log shows l divided by 1000 with integer division: 15500 prints as 15. The full
            // value l is forwarded unchanged.
            Logger.errorText("gdt_onVideoReady videoMediaListener == " + owner.adView.videoListener + " time == " + l / 1000);
            owner.adView.videoListener.onVideoReady(owner.adView, l);
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
        try {
            Logger.errorText("gdt_onVideoStart videoMediaListener  == " + owner.adView.videoListener);
            owner.adView.videoListener.onVideoStart(owner.adView);
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
        try {
            Logger.errorText("gdt_onVideoPause videoMediaListener  == " + owner.adView.videoListener);
            owner.adView.videoListener.onVideoPause(owner.adView);
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        try {
            Logger.errorText("gdt_onVideoComplete videoMediaListener  == " + owner.adView.videoListener);
            owner.adView.videoListener.onVideoComplete(owner.adView);
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        try {
            Logger.errorText("gdt_onVideoError videoMediaListener  == " + owner.adView.videoListener);
            // Only the message of the SDK error is forwarded; its code is not passed on.
            owner.adView.videoListener.onVideoError(owner.adView, adError.getErrorMsg());
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
        try {
            Logger.errorText("gdt_onVideoPageOpen videoMediaListener  == ");
            // The page open and close callbacks forward in the same way, but their log text does
            // not include the listener.
            owner.adView.videoListener.onVideoPageOpen(owner.adView);
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
        try {
            Logger.errorText("gdt_onVideoPageClose videoMediaListener  == ");
            owner.adView.videoListener.onVideoPageClose(owner.adView);
        } catch (Exception e) {
        }
    }
}
