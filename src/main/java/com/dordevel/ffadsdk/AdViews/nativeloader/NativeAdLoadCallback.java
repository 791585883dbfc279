/*
 * Receives one NativeAdManager's load results for a NativeAdLoader: a successful load puts the
 * first ad, paired with its source manager, onto the loader's shared adQueue, while failures and
 * download progress are ignored.
 */
package com.dordevel.ffadsdk.AdViews.nativeloader;

import com.dordevel.ffadsdk.AdViews.Native.NativeAdData;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdManager;

import java.util.ArrayList;

class NativeAdLoadCallback implements NativeAdListener {

    final NativeAdLoader loader;
    final NativeAdManager source;

    NativeAdLoadCallback(NativeAdLoader loader, NativeAdManager source) {
        this.loader = loader;
        this.source = source;
    }

    @Override
    public void onNativeAdReceived(ArrayList<NativeAdData> ads) {
        // An empty result adds nothing, and any ads after the first are dropped.
        if (!ads.isEmpty()) {
            AdHolder holder = new AdHolder(this.source, ads.get(0));
            loader.adQueue.add(holder);
        }
    }

    @Override
    public void onNativeAdReceiveFailed(String errorText) {

    }


    @Override
    public void onDownloadStatusChange(int percent) {

    }
}
