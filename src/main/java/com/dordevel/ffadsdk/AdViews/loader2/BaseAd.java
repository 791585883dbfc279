/*
 * Base for ad units that own one AdPlaceholderView and forward its events to an AdEventListener.
 * initView must run before any event can be reported, because every reporting method stays silent
 * while the view is null, the unit is released or no listener was given.
 */
package com.dordevel.ffadsdk.AdViews.loader2;

import android.content.Context;

import com.dordevel.ffadsdk.AdViews.Layout.AdPlaceholderView;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAd extends AdUnit {
    /**
     * StickVideoLoader.createAd fills this from the loader's timeout, and enabled and priority
     * from the loader's fields of the same names.
     */
    public int sortIndex;
    public AdPlaceholderView adView;
    public int priority = 0;
    public Boolean enabled = true;
    private AdEventListener listener;

    public BaseAd(Context context, int appId, String adId,String adId2, AdItem adItem, AdEventListener listener){
        super(context, appId, adId,adId2,adItem);
        this.listener = listener;
    }

    /**
     * Wraps the single view in a new one-element list and reports it through onAdsLoaded.
     */
    public void onAdResponseSuccess() {
        if(listener!=null&&!this.released&&adView!=null)
        {
            List<AdPlaceholderView> result = new ArrayList<>();
            result.add(adView);
            listener.onAdsLoaded(result);
        }
    }
    /**
     * Reports onAdDismissed for the view; released is not changed in this method.
     */
    public void release() {
        if(listener!=null&&!this.released&&adView!=null) {
            listener.onAdDismissed(adView);
        }
    }

    /**
     * Reports onAdShown for the view, under the same guard as the other notifications.
     */
    public void startTimeoutTimer() {
        if(listener!=null&&!this.released&&adView!=null) {
            listener.onAdShown(adView);
        }
    }

    public void notifyClicked(){
        if (listener!=null&&!this.released&&adView!=null){
            listener.onAdClicked(adView);
        }
    }
    public void notifyExposed(){
        if (listener!=null&&!this.released&&adView!=null){
            listener.onAdExposed(adView);
        }
    }
    public void notifyClosed(){
        if (listener!=null&&!this.released&&adView!=null){
            listener.onAdClosed(adView);
        }
    }
    public void notifyRewarded(){
        if (listener!=null&&!this.released&&adView!=null){
            listener.onAdRewarded(adView);
        }
    }
    public void notifyFinished(){
        if (listener!=null&&!this.released&&adView!=null){
            listener.onAdFinished(adView);
        }
    }
	public abstract void onDataProcessed();
	
	/**
	 * Creates the placeholder for this unit's index and registers the unit as its listener, which
	 * lets the notify methods report.
	 */
	public void initView(){
        adView = new AdPlaceholderView(index);
        adView.setListener(this);
    }
}
