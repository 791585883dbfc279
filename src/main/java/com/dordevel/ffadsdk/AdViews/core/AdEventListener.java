/*
 * Callbacks through which feed ad views report to the host: the loaded list, a load error message,
 * and lifecycle events that each pass the FeedAdView concerned.
 */
package com.dordevel.ffadsdk.AdViews.core;

import com.dordevel.ffadsdk.AdViews.Layout.FeedAdView;

import java.util.List;

public interface AdEventListener {

    void onAdListLoaded(List<FeedAdView> stringContainerList);
    /**
     * InfoFlowAdLoader calls this with the error message when a load fails with dispatch state 0.
     */
    void onImageUrl(String message);

    void onAdRendered(FeedAdView adView);

    void onAdClicked(FeedAdView adView);

    void onAdClosed(FeedAdView adView);

    void onAdStarted(FeedAdView adView);

    void onAdDestroyed(FeedAdView adView);

    void onAdPaused(FeedAdView adView);

    void onAdSelected(FeedAdView adView);

    void onAdExposed(FeedAdView adView);
}
