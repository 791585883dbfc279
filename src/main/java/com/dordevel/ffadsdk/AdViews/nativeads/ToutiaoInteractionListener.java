/*
 * Receives interaction callbacks for the registered feed ad. Either kind of click calls trackClick
 * and then release on the owner, and a show calls trackImpression.
 */
package com.dordevel.ffadsdk.AdViews.nativeads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

class ToutiaoInteractionListener implements TTNativeAd.AdInteractionListener{
    final ToutiaoFeedView owner;

    ToutiaoInteractionListener(ToutiaoFeedView owner){
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd tfad) {
        // A plain click and a creative click are handled in exactly the same way.
        owner.trackClick();
        owner.release();
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd tfad) {
        owner.trackClick();
        owner.release();
    }

    @Override
    public void onAdShow(TTNativeAd tfad) {
        owner.trackImpression();
    }
}
