/*
 * Loads splash ads through the generic AdLoader under the OPEN_SCREEN type and asks AdViewFactory
 * for a SplashAdBase for each ad item. It carries the app listener, the container and the
 * autoResume choice into every unit it builds. A tag string set by SplashAdManager decides whether
 * a newly built unit is resumed at once. Load errors go to the base loader first and then to the
 * listener as onAdFailed. A SplashAttachListener on the container calls release when the container
 * leaves its window.
 */
package com.dordevel.ffadsdk.AdViews.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.ad.AdLoader;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

/**
 * 开屏
 *
 */

class SplashAdHolder extends AdLoader {

    ViewGroup container;
    private AdEventListener listener;
    private Boolean autoResume;
    /**
     * Last lifecycle request from the manager, "resume" or "stop"; null until the first call.
     */
    private String tag;

    public void setTag(String tag){
        this.tag = tag;
    }

    public SplashAdHolder(Context context, ViewGroup viewGroup, AdEventListener eventListener, Boolean autoResume) {
        super(context, "OPEN_SCREEN", true, "ktsplsCachekey");

        this.listener = eventListener;
        this.container = viewGroup;
        this.autoResume = autoResume;

        // Registered once per holder; SplashAttachListener removes itself after the first detach.
        this.container.addOnAttachStateChangeListener(new SplashAttachListener(this));

    }

    public String onDataProcessed() {
        // Both accessors return an empty string until a unit has been created.
        return currentAd != null ? ((SplashAdBase) currentAd).onDataProcessed() : "";
    }

    public String onAdResponseSuccess() {
        return currentAd != null ? ((SplashAdBase) currentAd).onAdResponseSuccess() : "";
    }


    protected SplashAdBase buildSplashAd(AdItem forItem) {
        SplashAdBase basead = AdViewFactory.create(context, appId, adId, forItem, slotIndex, this.listener, this.container);
        if (basead != null) {
            basead.autoResume = autoResume;

            // The immediate resume applies only to slots above 0, with autoResume on and "resume"
            // as the last tag. For example, slot 1 built after resume() resumes at once, while
            // slot 0 never does here.
            if (this.slotIndex > 0) {
                if (basead.autoResume && "resume".equals(tag)){
                    basead.resume();
                }
            }

        }
        return basead;
    }

    @Override
    protected AdUnit createAdUnit(AdItem forItem) {
        return buildSplashAd(forItem);
    }

    public SplashAdBase getSplashAd() {
        return (SplashAdBase) this.currentAd;
    }

    @Override
    protected void onLoadError(FFAdError err) {
        // Base handling runs first; then only the error message is passed to the app listener.
        super.onLoadError(err);
        if (this.listener != null) {
            Logger.debug("开屏回调错误");
            this.listener.onAdFailed(err.getMessage());
        }
    }


}
