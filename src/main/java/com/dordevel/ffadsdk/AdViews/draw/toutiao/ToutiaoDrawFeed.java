/*
 * Adapts one vendor TTDrawFeedAd to the DrawFeedAd interface. Getters and simple setters pass
 * straight through to the vendor ad. The two listener methods wrap the app's listener in Toutiao
 * adapters that point back to this feed. Through this feed and its load listener, those adapters
 * reach the owning ToutiaoDrawAd for tracking.
 */
package com.dordevel.ffadsdk.AdViews.draw.toutiao;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.dordevel.ffadsdk.AdViews.draw.DrawFeedAd;

import java.util.List;

class ToutiaoDrawFeed implements DrawFeedAd {
    final TTDrawFeedAd ad;
    /**
     * The interaction adapter follows loader.owner to reach the ToutiaoDrawAd for click and
     * impression tracking.
     */
    final ToutiaoDrawLoadListener loader;

    ToutiaoDrawFeed(ToutiaoDrawLoadListener loader, TTDrawFeedAd ad) {
        this.loader = loader;
        this.ad = ad;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        ad.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    @Override
    public void setPauseIcon(Bitmap bitmap, int size) {
        ad.setPauseIcon(bitmap, size);
    }

    @Override
    public void setVideoListener(DrawVideoListener videoListener) {
        // Each call builds a new adapter around videoListener and passes it to the vendor ad.
        ad.setDrawVideoListener(new ToutiaoVideoListener(this,videoListener));
    }

    @Override
    public void registerView(@NonNull ViewGroup container, @NonNull List<View> clickViews, @NonNull List<View> creativeViews, DrawInteractionListener listener) {

        ToutiaoInteractionListener interactionListener = new ToutiaoInteractionListener(this, listener);
        // The vendor ad reports clicks and shows to this adapter. The adapter records them on the
        // unit, then forwards them to listener.
        ad.registerViewForInteraction(container, clickViews, creativeViews, interactionListener);
    }

    @Override
    public View getAdView() {
        return ad.getAdView();
    }

    @Override
    public Bitmap getAdLogo() {
        return ad.getAdLogo();
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public String getDescription() {
        return ad.getDescription();
    }

    @Override
    public String getButtonText() {
        return ad.getButtonText();
    }
}
