/*
 * Collects stick-video settings through setters, then on the first requestAd builds a
 * StickVideoLoader, copies the settings onto it and starts the load; settings changed afterwards
 * do not reach that loader.
 */
package com.dordevel.ffadsdk.AdViews.loader2;

import android.content.Context;

import com.dordevel.ffadsdk.Common.util.BaseAdWrapper;
import com.dordevel.ffadsdk.Common.util.Logger;

public class StickVideoManager extends BaseAdWrapper<StickVideoLoader> {
    private int mode = 0;//0,1
    private Boolean muted = true;
    private int timeout = 30;
    private int flag = 0;

    public StickVideoManager(Context context){
        super(context);
    }

    @Deprecated
    public static StickVideoManager create(Context context) {
        return new StickVideoManager(context);
    }

    /**
     * Values other than 0 and 1 are ignored, so setMode(2) keeps the previous mode.
     */
    public void setMode(int mode){
        if (mode==1||mode==0) {
            this.mode = mode;
        }
    }

    public void setTimeout(int timeout){
        this.timeout = timeout;
    }
    public void setMuted(boolean muted){
        this.muted = muted;
    }

    /**
     * Stores timeoutSeconds, which requestAd later copies to the loader's timeoutSeconds.
     */
    public void setLoadFlag(boolean flag,int timeoutSeconds){
        this.flag = timeoutSeconds;
    }

    /**
     * Works once per manager: the loader stays assigned even if loadAd throws, so later calls only
     * log an error; exceptions from loadAd are logged, not rethrown.
     */
    public void requestAd(Context context, String adId,String adId2, AdEventListener listener){
        if (ad==null){
            ad = new StickVideoLoader(context,listener);
            ad.timeout = this.timeout;
            ad.enabled = this.muted;
            ad.priority = this.mode;
            ad.timeoutSeconds = this.flag;
            try {
                ad.loadAd(adId,adId2);
            }catch (Exception e){
                Logger.errorText(e.getMessage());
            }
        }else {
            Logger.errorText("requestAd 只能调用一次");
        }
    }
}
