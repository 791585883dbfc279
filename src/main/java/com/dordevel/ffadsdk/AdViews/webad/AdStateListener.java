/*
 * Callbacks for the load, error, cache and completion events of a web ad.
 */
package com.dordevel.ffadsdk.AdViews.webad;

/**
 * 广告监听
 */

public interface AdStateListener {
    public void onAdLoaded();

    public void onAdError(String error);

    public void onAdCached();

     void onAdCompleted();
}
