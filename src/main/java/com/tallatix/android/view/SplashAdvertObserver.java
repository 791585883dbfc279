/*
 * Reacts to splash advert state changes. It decides whether LoadingActivity starts a countdown,
 * navigates at once, or waits for onRestart after a failure.
 */
package com.tallatix.android.view;

import com.tallatix.android.component.ad.sdk.model.TDSplashAdvertWrapper;
import com.tallatix.android.component.ad.sdk.observer.TDSplashAdvertObserver;

class SplashAdvertObserver extends TDSplashAdvertObserver {
    final LoadingActivity activity;

    SplashAdvertObserver(LoadingActivity loadingActivity) {
        super();
        activity = loadingActivity;
    }

    @Override
    public void onChanged(TDSplashAdvertWrapper value) {
        handleAdvertWrapper(value);
    }

    public void handleAdvertWrapper(TDSplashAdvertWrapper adWrapper) {
        if (adWrapper.isShowing()) {
            // adShowing must be cleared before showSplashAd or launchNextPage runs, or
            // launchNextPage would return without navigating.
            activity.adShowing.set(false);
            if (adWrapper.sourceDirect()) {
                // 直投广告
                activity.showSplashAd(5000L, adWrapper.link, adWrapper.id, adWrapper.orderId);
            } else {
                activity.launchNextPage();
            }

        } else if (adWrapper.sourceCsj()) {
            // A failure from the sourceCsj source only sets adFailed. Navigation then resumes in
            // onRestart.
            activity.adFailed.set(true);
        }
    }
}
