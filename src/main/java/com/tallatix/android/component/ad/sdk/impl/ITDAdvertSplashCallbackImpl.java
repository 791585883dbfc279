/*
 * Callbacks a splash controller uses to report display, failure, click, countdown, skip-view
 * visibility and dismissal.
 */
package com.tallatix.android.component.ad.sdk.impl;

public interface ITDAdvertSplashCallbackImpl {
    void onAdSkip(long time);

    void displaySuccessSplashBehavior();

    void clickSplashBehavior();

    void skipSplashBehavior();

    void displayFailSplashBehavior();

    void onPause();

    void dismiss();

    void setSkipViewVisibility(boolean show);
}
