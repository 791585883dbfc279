/*
 * Loads reward videos of type REWARD_VIDEO for RewardVideoManager: createAdUnit turns an ad item
 * into a vendor ad via RewardAdFactory and gives it the stored AdConfig, and showAd forwards show
 * requests to the current ad.
 */
package com.dordevel.ffadsdk.AdViews.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.ad.AdLoader;
import com.dordevel.ffadsdk.ad.AdUnit;
import com.dordevel.ffadsdk.request.response.AdItem;

class RewardVideoLoader extends AdLoader {
    private AdConfig config;
    private AdListener listener;

    public RewardVideoLoader(Context context, AdListener listener, AdConfig config) {
        super(context, "REWARD_VIDEO", false, null);
        this.listener = listener;
        this.config = config;
    }

    public void showAd(Activity activity) {
        // Nothing happens if no ad has been created yet.
        if (this.currentAd != null) {
            ((RewardVideoAdBase)this.currentAd).show(activity);
        }

    }

    @Override
    protected AdUnit createAdUnit(AdItem adItem) {
        RewardVideoAdBase result = RewardAdFactory.createAd(this.context, this.appId, this.adId, adItem, this.slotIndex, this.listener);
        if (result != null) {
            result.setListener(config);
        }
        return result;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected void onLoadError(FFAdError error) {
        super.onLoadError(error);
        // Only dispatch state 0 reaches the app's onError with the error's code and message; state
        // 1 and any other state forward nothing.
        switch(error.getDispatchState()) {
            case 0:
                if (this.listener != null) {
                    this.listener.onError(error.getCode(), error.getMessage());
                }
                break;
            case 1:
                if (this.listener != null) {
                }
                break;
        }

    }
}
