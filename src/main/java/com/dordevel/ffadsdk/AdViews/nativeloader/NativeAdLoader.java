/*
 * Loads native ads for several placements and hands them out to list positions. loadAds starts one
 * NativeAdManager per placement, and each manager's callback appends an AdHolder to adQueue, so
 * ads queue in arrival order. Callers take the oldest ad, either directly or through the
 * per-position adCache.
 */
package com.dordevel.ffadsdk.AdViews.nativeloader;

import android.content.Context;
import android.view.View;

import com.dordevel.ffadsdk.AdViews.Native.FFNativeViewContainer;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdInteractionListener;
import com.dordevel.ffadsdk.AdViews.Native.NativeAdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NativeAdLoader {
    ArrayList<AdHolder> adQueue = new ArrayList<>();
    HashMap<Integer, AdHolder> adCache = new HashMap<>();
    public void loadAds(Context context, String appId, String[] placementIds){
        for (int i = 0;i<placementIds.length;i++){
            NativeAdManager nativeAdManager = NativeAdManager.create(context);
            nativeAdManager.loadAd(context, appId, placementIds[i], new NativeAdLoadCallback(this, nativeAdManager), true);
        }
    }

    /**
     * A position's first request takes the oldest queued ad and pins it there; with an empty queue
     * it returns null and caches nothing, so a later call retries.
     */
    public AdHolder getCachedAd(int position){
        AdHolder result = null;
        if(adCache.get(position)!=null){
            result = adCache.get(position);
        }else{
            AdHolder adHolder = pollAd();
            if(adHolder!=null){
                adCache.put(position, adHolder);
                result = adHolder;
            }
        }
        return result;
    }

    /**
     * The key is not used; this behaves exactly like pollAd.
     */
    public AdHolder pollAdByKey(String key){
        AdHolder result = null;
        if(!adQueue.isEmpty()){
            result = adQueue.remove(0);
        }
        return result;
    }

    public AdHolder pollAd(){
        AdHolder result = null;
        if(!adQueue.isEmpty()){
            result = adQueue.remove(0);
        }
        return result;
    }

    public void renderAd(NativeAdManager manager, FFNativeViewContainer parent, List<View> clickableViews, NativeAdInteractionListener listener){
        manager.bindViews(parent, clickableViews, listener);
    }

    public void releaseAds(){
        // Only holders still in adQueue have their managers destroyed; both collections are then
        // emptied.
        for(int i = 0; i< adQueue.size(); i++){
            adQueue.get(i).getLoader().destroy();
        }
        adQueue.clear();
        adCache.clear();
    }

    public void resumeAds(){
        for(int i = 0; i< adQueue.size(); i++){
            adQueue.get(i).getLoader().resume();
        }
    }
}
