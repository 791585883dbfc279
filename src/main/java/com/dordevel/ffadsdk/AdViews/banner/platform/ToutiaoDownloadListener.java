package com.dordevel.ffadsdk.AdViews.banner.platform;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Download progress of a Toutiao banner whose ad installs an app; the banner shows no progress,
 * so every event is ignored.
 */
class ToutiaoDownloadListener implements TTAppDownloadListener {
    final ToutiaoNativeAdListener owner;

    ToutiaoDownloadListener(ToutiaoNativeAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }
}
