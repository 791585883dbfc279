package com.dordevel.ffadsdk.AdViews.Layout;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Download progress of a Toutiao express banner whose ad installs an app; the banner shows no
 * progress, so every event is ignored.
 */
class ExpressDownloadListener implements TTAppDownloadListener {
    final NativeExpressLoadListener owner;

    ExpressDownloadListener(NativeExpressLoadListener owner) {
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
