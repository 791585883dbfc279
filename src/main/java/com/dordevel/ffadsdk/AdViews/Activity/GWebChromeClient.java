/*
 * Chrome client for the reward-video page. It only passes title events to the default handling, so
 * the title is shown nowhere.
 */
package com.dordevel.ffadsdk.AdViews.Activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GWebChromeClient extends WebChromeClient {
    final FFAdGWebActivity activity;

    GWebChromeClient(FFAdGWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

}
