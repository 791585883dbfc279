/*
 * Pairs one ad's data with the NativeAdManager that produced it, so NativeAdLoader can later
 * resume or destroy that manager; both references are fixed at construction.
 */
package com.dordevel.ffadsdk.AdViews.nativeloader;

import com.dordevel.ffadsdk.AdViews.Native.NativeAdData;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdManager;

public class AdHolder {

    private NativeAdManager loader;
    private NativeAdData adInfo;

    public AdHolder(NativeAdManager loader, NativeAdData adInfo) {
        this.loader = loader;
        this.adInfo = adInfo;
    }

    public NativeAdData getAdInfo() {
        return adInfo;
    }

    public NativeAdManager getLoader() {
        return loader;
    }
}
