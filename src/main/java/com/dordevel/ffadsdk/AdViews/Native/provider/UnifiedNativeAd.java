/*
 * Loads and shows one self-rendered native ad from a third-party SDK, on top of NativeAdBase.
 * Calling cancelTimeoutTimer runs the base cancel and then starts a load of one ad, after which
 * UnifiedAdListener fills unifiedData and, for video, mediaView. Every later call depends on those
 * fields. setVideoListener binds the media view, bindViews attaches the ad and its clickable views
 * to the container, onDataProcessed resumes the ad and onAdResponseSuccess destroys it. Each of
 * these does nothing while unifiedData is still null.
 */
package com.dordevel.ffadsdk.AdViews.Native.provider;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdBase;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdInteractionListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeVideoCallback;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.request.response.AdItem;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/**
 * 广点通原生广告 - 自渲染
 */
public class UnifiedNativeAd extends NativeAdBase {
    private NativeUnifiedAD unifiedAd;
    /**
     * Set by UnifiedAdListener on a successful load and used by every later call here.
     */
    NativeUnifiedADData unifiedData;
    /**
     * Created only for video ads, so it stays null for image ads, and setVideoListener then does
     * nothing.
     */
    MediaView mediaView;

    public UnifiedNativeAd(Context context, int type, String adId, String placementId, AdItem slot, NativeAdListener listener) {
        super(context, type, adId, placementId, slot, listener);
    }

    @Override
    protected void cancelTimeoutTimer() {
        super.cancelTimeoutTimer();
        Logger.debug("开始调用广点通" + adItem.getSdkInfo().getSdkAppId() + "-" + adItem.getSdkInfo().getSdkAdId());
        unifiedAd = new NativeUnifiedAD(context, adItem.getSdkInfo().getSdkAppId(), adItem.getSdkInfo().getSdkAdId(), new UnifiedAdListener(this));
        unifiedAd.setVideoPlayPolicy(1);
        unifiedAd.setVideoADContainerRender(1);
        unifiedAd.loadData(1);
    }

    @Override
    public void setVideoListener(NativeVideoCallback callback) {
        if (unifiedData != null && mediaView != null) {
            unifiedData.bindMediaView(mediaView, new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setAutoPlayPolicy(0)
                    .build(), new MediaAdListener(this, callback));
        }
    }

    @Override
    public void bindViews(FFNativeViewContainer container, List<View> clickableViews, NativeAdInteractionListener adInteractionListener) {
        super.setInteractionListener(adInteractionListener);
        if (unifiedData != null) {
            unifiedData.setNativeAdEventListener(new NativeEventListener(this));
            // The params handed to bindAdToView end up 0 by 0, because width and height are
            // overwritten right after construction.
            FrameLayout.LayoutParams layoutParamsForTap = new FrameLayout.LayoutParams(2,2);
            layoutParamsForTap.width = 0;
            layoutParamsForTap.height = 0;
            unifiedData.bindAdToView(context, container, layoutParamsForTap, clickableViews);
        }
    }

    @Override
    public void onDataProcessed() {
        if (unifiedData != null) {
            unifiedData.resume();
        }
    }

    @Override
    public void onAdResponseSuccess() {
        if (unifiedData != null) {
            unifiedData.destroy();
        }
    }
}
