/*
 * Base for every provider-specific native ad unit: it keeps the load, interaction and video
 * listeners and turns provider events into app callbacks. A provider loads its ad, builds
 * NativeAdData, then calls handleAdsLoaded, which reports the creative and marks the unit
 * succeeded, followed by notifyAdLoaded. The inherited released flag silences every callback here
 * once the unit is released, and the exposed flag limits the exposure notice to one.
 */
package com.dordevel.ffadsdk.AdViews.Native;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase extends AdUnit {

    protected NativeAdInteractionListener interactionListener;
    protected NativeVideoCallback videoListener;
    /**
     * Set on the first exposure notice so later calls to release do not repeat it.
     */
    private boolean exposed = false;
    protected NativeAdListener loadListener;

    public NativeAdBase(Context context, int slotIndex, String appId, String adUnitId, AdItem slot, NativeAdListener listener) {
        super(context, slotIndex, appId, adUnitId, slot);
        this.loadListener = listener;
    }

    public abstract void bindViews(FFNativeViewContainer rootView, List<View> clickableViews, NativeAdInteractionListener listener);

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setVideoListener(NativeVideoCallback listener) {
        this.videoListener = listener;
    }

    /**
     * No default behaviour; the loader calls this from the manager's resume.
     */
    public void onDataProcessed() {
    }

    /**
     * No default behaviour; the loader calls this from the manager's pause.
     */
    public void onAdResponseSuccess() {
    }

    public void notifyAdLoaded(ArrayList<NativeAdData> adList) {
        NativeAdListener nativeAdListener = this.loadListener;
        if (nativeAdListener != null && !this.released) {
            nativeAdListener.onNativeAdReceived(adList);
        }
    }

    /**
     * Providers call this before notifyAdLoaded, so the creative string is set and success
     * recorded before the app hears of the ad.
     */
    public void handleAdsLoaded(ArrayList<NativeAdData> adList) {
        reportMaterialUrls(adList);
        super.succeed();
    }

    // 第三方广告：将标题和图片地址拼接后上报
    protected void reportMaterialUrls(ArrayList<NativeAdData> adList) {
        // Only provider-backed items (ad type 1) and only the first ad count. Example: a type 2 ad
        // titled T with images a and b joins to "T,a,b", which is URL-encoded and passed to
        // setCreativeMd5; a type 3 video ad stores nothing.
        if (adList.size() > 0 && adItem.getAdType() == 1) {
            NativeAdData crtAd = adList.get(0);
            int type = crtAd.getType();
            ArrayList<String> stringUrls = new ArrayList();
            stringUrls.add(crtAd.getTitle());
            if (type == 2) {
                for (int j = 0; j < crtAd.getImageList().size(); j++) {
                    stringUrls.add( crtAd.getImageList().get(j));
                }
            } else if (type == 1) {
                stringUrls.add(crtAd.getImageUrl());
            }
            if (type == 2 || type == 1) {
                setCreativeMd5(URLEncoder.encode(ScreenUtils.joinList(stringUrls, ",")));
            }
        }
    }

    /**
     * Despite its name, this sends the exposure notice: once only, only with an interaction
     * listener set and only before the unit is released.
     */
    public void release() {
        NativeAdInteractionListener nativeAdInteractionListener = this.interactionListener;
        if (nativeAdInteractionListener != null && !this.released && !this.exposed) {
            this.exposed = true;
            nativeAdInteractionListener.onNativeAdExposured();
        }
    }

    /**
     * Despite its name, this sends the click notice to the interaction listener unless the unit
     * has been released.
     */
    public void startTimeoutTimer() {
        NativeAdInteractionListener nativeAdInteractionListener = this.interactionListener;
        if (nativeAdInteractionListener != null && !this.released) {
            nativeAdInteractionListener.onNativeAdClicked();
        }
    }
}
