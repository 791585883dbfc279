/*
 * Keeps http and https navigation inside the WebView and sends any other scheme to an outside
 * activity through a browsable view intent.
 */
package com.dordevel.ffadsdk.AdViews.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExternalLinkWebViewClient extends WebViewClient {
    final Activity activity;

    ExternalLinkWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // Returning true for a non-web scheme stops the WebView from loading it, even when no
        // activity handles it and the exception is swallowed.
        if(!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With the component and selector cleared, only the URI and the browsable category
                // decide which activity opens.
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                return true;

            }
        }
        return false;
    }

    //开始加载网页时要做的工作
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    //加载完成时要做的工作
    @Override
    public void onPageFinished(WebView view, String url) {
    }
}
