package com.dordevel.ffadsdk.request.callback;

import com.dordevel.ffadsdk.ad.FFAdError;
import com.dordevel.ffadsdk.request.response.AppAdResponse;

/**
 * Receives either a parsed response or an FFAdError with codes such as 10005.
 */
public interface AdResultListener {
    void onAdLoaded(AppAdResponse response);
    void onAdError(FFAdError adError);
}
