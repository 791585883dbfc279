package com.dordevel.ffadsdk.request.callback;

import com.dordevel.ffadsdk.ad.AdError2;

/**
 * Display lifecycle callbacks. onClose also receives an AdError2.
 */
public interface AdStateListener {
    void onError(AdError2 error);
    void onShow();
    void onClose(AdError2 error);
}
