/*
 * Destroys the reward-video WebView after the delay set in onDestroy, which posts this only when
 * that field is non-null.
 */
package com.dordevel.ffadsdk.AdViews.Activity;

class GDestroyWebViewRunnable implements Runnable {
    final FFAdGWebActivity activity;

    GDestroyWebViewRunnable(FFAdGWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 延迟销毁WebView
        activity.webView.destroy();
    }
}
