package com.dordevel.ffadsdk.AdViews.vendor;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Download progress of a Toutiao interstitial whose ad installs an app; the ad shows no progress,
 * so every event is ignored.
 */
class TTDownloadListener implements TTAppDownloadListener {
    final TTInteractionAdView owner;

    TTDownloadListener(TTInteractionAdView owner) {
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
