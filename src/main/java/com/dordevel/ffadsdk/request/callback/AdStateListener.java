package com.dordevel.ffadsdk.request.callback;

import com.dordevel.ffadsdk.ad.FFAdError;

/**
 * Display lifecycle callbacks. onClose also receives an FFAdError.
 */
public interface AdStateListener {
    void onError(FFAdError error);
    void onShow();
    void onClose(FFAdError error);
}
