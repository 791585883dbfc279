package com.dordevel.ffadsdk.request.callback;

import com.dordevel.ffadsdk.ad.AdError2;
import com.dordevel.ffadsdk.request.response.AppAdResponse;

/**
 * Receives either a parsed response or an AdError2 with codes such as 10005.
 */
public interface AdResultListener {
    void onAdLoaded(AppAdResponse response);
    void onAdError(AdError2 adError);
}
