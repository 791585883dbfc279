/*
 * Forwards Toutiao interaction events to the app's DrawInteractionListener. Each method first
 * records a click or impression on the owning ToutiaoDrawAd, reached through the feed and its load
 * listener. The app callback runs next. Any exception it throws is caught and dropped, so it does
 * not reach the vendor SDK.
 */
package com.dordevel.ffadsdk.AdViews.draw.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dordevel.ffadsdk.AdViews.draw.DrawFeedAd;

class ToutiaoInteractionListener implements TTNativeAd.AdInteractionListener {
    final ToutiaoDrawFeed owner;
    final DrawFeedAd.DrawInteractionListener listener;

    ToutiaoInteractionListener(ToutiaoDrawFeed owner, DrawFeedAd.DrawInteractionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        owner.loader.owner.trackClick();
        try {
            // The app receives the unit's current feedAd wrapper, not the vendor TTNativeAd
            // argument.
            listener.onAdClicked(view, owner.loader.owner.feedAd);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        // Creative-button clicks are counted with the same trackClick as ordinary ad clicks.
        owner.loader.owner.trackClick();
        try {
            listener.onCreativeClick(view, owner.loader.owner.feedAd);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        owner.loader.owner.trackImpression();
        try {
            listener.onAdShow(owner.loader.owner.feedAd);
        } catch (Exception e) {
        }
    }


}
