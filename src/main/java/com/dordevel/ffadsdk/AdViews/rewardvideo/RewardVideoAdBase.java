/*
 * Shared base for vendor reward-video ads. Subclasses override cancelTimeoutTimer, calling super
 * first to reset the show state, then create and load their vendor object; their vendor listeners
 * call the public notify and tracking methods, and each forwarding method passes an event to the
 * app's AdListener only while a listener is set and released is false. show accepts one call per
 * load and defers it until notifyLoaded marks the ad ready.
 */
package com.dordevel.ffadsdk.AdViews.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

public abstract class RewardVideoAdBase extends AdUnit {
    private Boolean showRequested = false;
    private Boolean ready;
    private Boolean pendingShow;
    protected AdListener listener;
    protected Context context;
    protected AdConfig config;
    private Activity activity;

    public RewardVideoAdBase(Context context, int idx, String vendorAppId, String vendorSlotId, AdItem adItem, AdListener rewardAdListener) {
        super(context, idx, vendorAppId, vendorSlotId, adItem);
        listener = rewardAdListener;
        this.context = context;
        showRequested = false;
        ready = false;
        pendingShow = false;
    }

    /**
     * Stores the AdConfig, not a listener; subclasses read it when building their vendor request.
     */
    public void setListener(AdConfig adConfig) {
        this.config = adConfig;
    }

    /**
     * Example: show before load stores the activity and sets pendingShow; a later notifyLoaded
     * sets ready and calls showVendorAd with it. A second show before cancelTimeoutTimer runs
     * again is ignored with a log.
     */
    public void show(Activity activity) {
        if (showRequested) {
            Logger.debug("激励视频一个广告只能调用一次show方法");
            return;
        }

        if (ready) {
            showVendorAd(activity);
        } else {
            // not loaded yet: show as soon as the ad is ready
            this.activity = activity;
            pendingShow = true;
        }

        showRequested = true;
    }

    public abstract void showVendorAd(Activity activity);

    public abstract void onDataProcessed();

    public abstract void onAdResponseSuccess();

    @Override
    protected void cancelTimeoutTimer() {
        showRequested = false;
        ready = false;
        pendingShow = false;

        super.cancelTimeoutTimer();
    }

    @Override
    protected void getCurrentAdId() {
        super.getCurrentAdId();
        activity = null;
        listener = null;
    }

    /**
     * Forwards onAdLoad; vendor listeners call this once their load succeeds.
     */
    public void release() {
        if (listener != null && !released) {
            listener.onAdLoad();
        }

    }

    public void startTimeoutTimer() {
        if (listener != null && !released) {
            listener.onAdShow();
        }
    }

    public void notifyPause() {
        if (listener != null && !released) {
            listener.onAdExpose();
        }
    }

    public void notifyStop() {
        if (listener != null && !released) {
            listener.onReward();
        }
    }

    public void notifyDestroy() {
        if (listener != null && !released) {
            listener.onAdClick();
        }
    }

    /**
     * ready is set before onVideoCached, so a show call made inside onVideoCached displays at once. With no
     * listener, or once released, even ready stays unchanged.
     */
    public void notifyLoaded() {
        if (listener != null && !released) {
            ready = true;
            listener.onVideoCached();
            if (pendingShow && activity != null) {
                showVendorAd(activity);
            }
        }
    }

    public void notifyComplete() {
        if (listener != null && !released) {
            listener.onVideoComplete();
        }
    }

    public void notifyClose() {
        if (listener != null && !released) {
            listener.onAdClose();
        }
    }

}
