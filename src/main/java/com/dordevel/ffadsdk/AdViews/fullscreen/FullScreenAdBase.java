/*
 * Base class for full-screen ad units, holding two listeners. The load listener comes from the
 * constructor and is told when data is processed and when the ad closes. The interaction listener
 * is set later through bindInteractionListener. Each notify method forwards one event only while
 * its listener is set and the unit is not released, so events after release are dropped.
 */
package com.dordevel.ffadsdk.AdViews.fullscreen;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

public abstract class FullScreenAdBase extends AdUnit {

    public FullScreenAdBase(Context context, int sdkSlotIndex, String appId, String adId, AdItem adItem, FullScreenListener listener) {
        super(context, sdkSlotIndex, appId, adId, adItem);
        this.loadListener = listener;
    }

    private FullScreenListener loadListener;

    /**
     * Null until bindInteractionListener runs, so interaction events before binding are silently
     * dropped.
     */
    public FullScreenAd.FullScreenInteractionListener interactionListener;

    public void onDataProcessed() {
        if (loadListener != null&&!released) {
            loadListener.onAdLoaded();
        }
    }

    public void notifyAdClosed() {
        if (loadListener != null&&!released) {
            loadListener.onAdClosed();
        }
    }

    public void notifyVideoSkip() {
        if (interactionListener != null&&!released) {
            interactionListener.onVideoSkip();
        }
    }

    public void notifyVideoComplete() {
        if (interactionListener != null&&!released) {
            interactionListener.onVideoComplete();
        }
    }

    public void notifyAdClick() {
        if (interactionListener != null&&!released) {
            interactionListener.onAdClick();
        }
    }

    public void notifyAdShow() {
        if (interactionListener != null&&!released) {
            interactionListener.onAdShow();
        }
    }

    public void notifyVideoStart() {
        if (interactionListener != null&&!released) {
            interactionListener.onVideoStart();
        }
    }

    @Override
    protected void getCurrentAdId() {
        super.getCurrentAdId();
    }

    /**
     * The vendor listeners call these three when the ad is shown, clicked and its video cached.
     */
    public void startTimeoutTimer() {
        // Sends onAdShow, the same event notifyAdShow sends, under the same guard.
        if (interactionListener != null&&!released) {
            interactionListener.onAdShow();
        }
    }

    public void release() {
        // Forwards onAdClick under the same null and released guard. The released flag itself is
        // not changed here.
        if (interactionListener != null&&!released) {
            interactionListener.onAdClick();
        }
    }

    public void onAdResponseSuccess() {
        // Only logs; no listener is told that the video is cached.
        Logger.info("full screen video cached");
    }

    protected void bindInteractionListener(Activity activity, FullScreenAd.FullScreenInteractionListener listener) {
        // The activity is not used. Only the listener is stored, so binding again replaces the
        // previous one.
        this.interactionListener = listener;
    }

}
