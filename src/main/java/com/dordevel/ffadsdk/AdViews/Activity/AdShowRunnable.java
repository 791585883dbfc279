/*
 * Shows the host activity's reward video on the UI thread, and does nothing until the page has
 * requested an ad.
 */
package com.dordevel.ffadsdk.AdViews.Activity;

class AdShowRunnable implements Runnable{
    final FFAdGWebActivity.JsInterface activity;

    AdShowRunnable(FFAdGWebActivity.JsInterface activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.outer.adLoader != null) {
            activity.outer.adLoader.showAd(activity.outer);
        }
    }
}
