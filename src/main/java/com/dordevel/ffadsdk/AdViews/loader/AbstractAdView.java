package com.dordevel.ffadsdk.AdViews.loader;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

/**
 * 广告位类基类
 */

public abstract class AbstractAdView extends AdUnit {
    /**
     * May be null. Every method below checks it and the released flag, so nothing is delivered
     * after release.
     */
    private AdEventListener listener5;

    public AbstractAdView(Context context, int slotIndex, String appId, String adId, AdItem adItem,
        AdEventListener listener) {
        super(context, slotIndex, appId, adId, adItem);

        listener5 = listener;
    }

    /**
     * Each of these methods forwards to the listener callback in its body, whose name differs from
     * the method's own: the load to onLoaded, the click to onClicked.
     */
    public void onDataProcessed() {
        if (listener5 != null && !released) {
            listener5.onLoaded();
        }
    }

    public void onAdResponseSuccess() {
        if (listener5 != null && !released) {
            listener5.onClicked();
        }
    }

    public void release() {
        if (listener5 != null && !released) {
            listener5.onShown();
        }
    }

    protected void startTimeoutTimer() {
        if (listener5 != null && !released) {
            listener5.onClosed();
        }
    }

    /**
     * Adds nothing to the base behaviour.
     */
    @Override protected void getCurrentAdId() {
        super.getCurrentAdId();

    }

    /**
     * 展示广告
     *
     * @param activityContext
     */
    public abstract void showAd(Activity activityContext);
}
