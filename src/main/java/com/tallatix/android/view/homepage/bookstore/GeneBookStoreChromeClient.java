/*
 * Chrome client that mirrors page load progress (0 to 100) into the fragment's progress bar and
 * keeps page alerts from showing a dialog.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GeneBookStoreChromeClient extends WebChromeClient {

  final GeneBookStoreFragment fragment;

    GeneBookStoreChromeClient(GeneBookStoreFragment f) {
        this.fragment = f;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        fragment.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert text only goes to the log. Cancelling the result and returning true marks the
        // alert as handled, so no dialog appears.
        Log.i("BookStoreBrowerFragment", message);
        result.cancel();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
