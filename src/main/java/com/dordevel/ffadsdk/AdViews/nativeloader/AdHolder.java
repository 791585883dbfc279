package com.dordevel.ffadsdk.AdViews.nativeloader;

import com.dordevel.ffadsdk.AdViews.Native.NativeAdItem;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdManager;

/**
 * Pairs a loaded ad item with the NativeAdManager that produced it, so that manager can later
 * bind, resume or destroy it.
 */
public class AdHolder {

    private NativeAdManager loader;
    private NativeAdItem adInfo;

    public AdHolder(NativeAdManager loader, NativeAdItem adInfo) {
        this.loader = loader;
        this.adInfo = adInfo;
    }

    public NativeAdItem getAdInfo() {
        return adInfo;
    }

    public NativeAdManager getLoader() {
        return loader;
    }
}
