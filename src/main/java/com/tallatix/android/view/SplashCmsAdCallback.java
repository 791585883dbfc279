/*
 * Observer for the splash-ad request sent on a first install. Its success and error handlers take
 * no action, so the response changes neither the activity nor the splash flow.
 */
package com.tallatix.android.view;

import android.content.Context;

import com.tallatix.android.model.json.result.SplashCmsAdList;
import com.tallatix.android.network.ApiObserver;

class SplashCmsAdCallback extends ApiObserver<SplashCmsAdList> {
    final LoadingActivity activity;

    SplashCmsAdCallback(LoadingActivity loadingActivity,Context context
    ) {
        super(context);
        activity = loadingActivity;
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    protected void onSuccess(SplashCmsAdList splashCmsAdList) {

    }
}
