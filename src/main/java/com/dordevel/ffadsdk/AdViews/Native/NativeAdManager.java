/*
 * Public entry point for native ads: it holds one InformationFlowAdLoader in the inherited ad
 * field and forwards each call to it. Only the first loadAd creates a loader; later calls do
 * nothing while one exists, and every other method is a no-op before it. pause and resume reach
 * the loader's onAdResponseSuccess and onDataProcessed hooks.
 */
package com.dordevel.ffadsdk.AdViews.Native;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.Common.util.BaseAdWrapper;
import com.dordevel.ffadsdk.Common.util.Logger;

import java.util.List;

public class NativeAdManager extends BaseAdWrapper<InformationFlowAdLoader> {
    public NativeAdManager(Context context) {
        super(context);
     }

    @Deprecated
    public static NativeAdManager create(Context context) {
        return new NativeAdManager(context);
    }

    public void pause() {
        if(ad!=null) {
            ad.onAdResponseSuccess();
        }
    }

    public void resume() {
        if(ad!=null) {
            ad.onDataProcessed();
        }
    }

    /**
     * The preference is stored before loading because the factory reads it when it builds the
     * unit; exceptions are logged, not thrown.
     */
    public void loadAd(Context context, String appId, String adId, NativeAdListener listener,boolean useSdkVariant) {
        if (this.ad == null) {
            this.ad = new InformationFlowAdLoader(context);
            this.ad.recordRequestTime(useSdkVariant);
            try {
                this.ad.loadAd(appId, adId, listener);
            } catch (Exception ex) {
                Logger.errorText(ex.getMessage());
            }
        }
    }

    /**
     * Defaults the preference to true, which picks UnifiedNativeAd for the UNION_QQ provider.
     */
    public void loadAd(Context context, String appId, String adId, NativeAdListener listener) {
        loadAd(context,appId,adId,listener,true);
    }
    public void setVideoListener(NativeVideoCallback listener) {
        if (this.ad != null) {
            ad.setVideoListener(listener);
        }
    }

    /**
     * Releases the loader and its current unit; the listeners hear nothing more.
     */
    public void destroy() {
        // The ad field is not cleared, so a later loadAd still sees a loader and does nothing.
        if (ad != null) {
            ad.release();
        }
    }

    public void bindViews(FFNativeViewContainer rootView, List<View> clickableViews, NativeAdInteractionListener listener) {
        if(ad!=null) {
            ad.bindViews(rootView,clickableViews,listener);
        }
    }
}
