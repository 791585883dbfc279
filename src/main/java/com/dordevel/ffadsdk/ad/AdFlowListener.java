/*
 * Forwards an AdUnit's events to its AdLoader: onShow ends the load as a success, onError ends it
 * as a failure, and onClose moves on to the next slot.
 */
package com.dordevel.ffadsdk.ad;

import com.dordevel.ffadsdk.request.callback.AdStateListener;

class AdFlowListener implements AdStateListener {
    final AdLoader loader;

    AdFlowListener(final AdLoader loader) {
        this.loader = loader;
    }


    @Override
    public void onShow() {
        loader.onAdResponseSuccess();
    }

    @Override
    public void onError(FFAdError error) {
        loader.onLoadError(error);
    }

    @Override
    public void onClose(FFAdError error) {
        loader.tryNextAd(error);
    }
}
