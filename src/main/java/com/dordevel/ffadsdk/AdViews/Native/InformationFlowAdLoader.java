/*
 * Loads one feed-style ad slot through the shared AdLoader machinery and forwards view binding,
 * video listeners and lifecycle hooks to whichever NativeAdBase unit the loader currently holds.
 * The base loader asks createAdUnit for a unit per AdItem, which goes through NativeAdFactory with
 * the stored load listener and provider preference, so both must be set before the request starts.
 * Errors are routed by their dispatch state to either the load listener or the interaction
 * listener.
 */
package com.dordevel.ffadsdk.AdViews.Native;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.ad.AdLoader;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.util.List;

class InformationFlowAdLoader extends AdLoader {


    private NativeAdListener loadListener;
    private NativeAdInteractionListener interactionListener;
    private NativeVideoCallback videoListener;
    /**
     * Passed to NativeAdFactory; for the UNION_QQ provider, true picks UnifiedNativeAd and false
     * ExpressNativeAd.
     */
    private Boolean preferSdkVariant = true;

    @Override
    protected AdUnit createAdUnit(AdItem slot) {
        return buildNativeAd(slot);
    }

    public InformationFlowAdLoader(Context context) {
        super(context, "INFORMATION_FLOW", false, null);
    }

    /**
     * Despite the name, this only stores the provider preference, and it affects only units built
     * after the call.
     */
    public void recordRequestTime(Boolean useNativeApi) {
        this.preferSdkVariant = useNativeApi;
    }


    /**
     * The listener is stored first because buildNativeAd hands it to each new unit; exceptions
     * thrown by the base load are dropped here and never reach the caller.
     */
    public void loadAd(String appId, String adUnitId, NativeAdListener listener) {
        this.loadListener = listener;
        try {
            super.loadAd(appId, adUnitId);
        } catch (Exception e) {
        }

    }

    /**
     * While no unit is loaded nothing happens, not even storing the listener; the unit decides
     * whether the listener is used.
     */
    public void setVideoListener(NativeVideoCallback listener) {
        if (this.currentAd != null) {
            this.videoListener = listener;
            ((NativeAdBase) currentAd).setVideoListener(this.videoListener);
        }
    }

    /**
     * Before a unit exists the call is ignored and the listener is not kept, so it never hears a
     * show failure.
     */
    public void bindViews(FFNativeViewContainer rootView, List<View> clickableViews, NativeAdInteractionListener listener) {
        if (this.currentAd != null) {
            this.interactionListener = listener;
            ((NativeAdBase) currentAd).bindViews(rootView, clickableViews, listener);
        }
    }

    public void onDataProcessed() {
        if (this.currentAd != null) {
            ((NativeAdBase) currentAd).onDataProcessed();
        }
    }

    public void onAdResponseSuccess() {
        if (this.currentAd != null) {
            ((NativeAdBase) currentAd).onAdResponseSuccess();
        }
    }

    protected NativeAdBase buildNativeAd(AdItem slot) {
        return NativeAdFactory.createNativeAd(context, appId, adId, slot, slotIndex, loadListener, preferSdkVariant);
    }


    @Override
    protected void onLoadError(FFAdError error) {
        super.onLoadError(error);
        // State 0 means the failure happened while loading and goes to the load listener; 1 means
        // while showing and goes to the interaction listener; other states are left to the base
        // class.
        switch (error.getDispatchState()) {
            case 0:
                if (loadListener != null) {
                    loadListener.onNativeAdReceiveFailed(error.getMessage());
                }
                break;
            case 1:
                if (interactionListener != null) {
                    interactionListener.onNativeAdShowFail(error.getMessage());
                }
                break;

        }
    }

    @Override
    public void release() {
        super.release();
    }


}
