/*
 * Relays Toutiao interaction events to the owner view, reached through the feed listener. Both
 * kinds of click record a click and fire onAdClicked through release, and the first show fires
 * onAdRendered and records an impression.
 */
package com.dordevel.ffadsdk.AdViews.vendors;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class ToutiaoInteractionListener implements TTNativeAd.AdInteractionListener {
    final ToutiaoFeedListener owner;

    ToutiaoInteractionListener(ToutiaoFeedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        //广告点击上报
        owner.owner.trackClick();
        owner.owner.release();
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        //广告点击上报
        owner.owner.trackClick();
        owner.owner.release();
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        if (!owner.owner.rendered) {
            //广告曝光上报
            owner.owner.getSlots();
            owner.owner.trackImpression();
            // The flag is set after reporting, so later onAdShow calls are ignored.
            owner.owner.rendered = true;
        }
    }

}
