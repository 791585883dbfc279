/*
 * Copies each page title the WebView reports into the browser's navigation title view. A null
 * title leaves the previous text in place.
 */
package com.dordevel.ffadsdk.AdViews.Activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleWebChromeClient extends WebChromeClient {

    final FFWebActivity activity;

    TitleWebChromeClient(FFWebActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title != null) {
            activity.titleView.setText(title);
        }
    }
}
