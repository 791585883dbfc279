/*
 * Starts FFAdGWebActivity to show a web page ad, passing the URL, ids and orientation as intent
 * extras.
 */
package com.dordevel.ffadsdk.AdViews.webad;

import android.content.Context;
import android.content.Intent;

import com.dordevel.ffadsdk.AdViews.Activity.FFAdGWebActivity;

/**
 * 内置网页广告
 */

public class WebAdLauncher {

    /**
     * The context argument is neither read nor stored.
     */
    public WebAdLauncher(Context context){
    }

    /**
     * 打开内置网页广告
     * @param context
     * @param url 网页地址
     * @param screenExchangeType 屏幕方向
     */
    public void openWebAd(Context context, String traceId, final String placId, String url,
                          int screenExchangeType){
        Intent intent = new Intent();
        intent.putExtra("htmlUrlStr",url);
        // traceId is stored under the "appId" key and placId under the "adId" key.
        intent.putExtra("appId", traceId);
        intent.putExtra("adId", placId);
        intent.putExtra("screenOrientation",screenExchangeType);
        intent.setClass(context,FFAdGWebActivity.class);
        // NEW_TASK lets the start succeed from a non-activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
