/*
 * Maps Toutiao draw video events to the app's DrawVideoListener. The vendor's retry click becomes
 * onVideoRetry and its click becomes onVideoClick, with no tracking and no exception guard.
 */
package com.dordevel.ffadsdk.AdViews.draw.toutiao;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.dordevel.ffadsdk.AdViews.draw.DrawFeedAd;

class ToutiaoVideoListener implements TTDrawFeedAd.DrawVideoListener {

    final ToutiaoDrawFeed owner;
    final DrawFeedAd.DrawVideoListener listener;

    ToutiaoVideoListener(ToutiaoDrawFeed owner, DrawFeedAd.DrawVideoListener videoListener) {
        this.owner = owner;
        this.listener = videoListener;
    }

    @Override
    public void onClickRetry() {
        listener.onVideoRetry();
    }

    @Override
    public void onClick() {
        listener.onVideoClick();
    }
}
