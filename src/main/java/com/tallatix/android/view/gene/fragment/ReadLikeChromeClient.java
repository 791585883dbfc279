/*
 * Chrome client for the reading-preference page that logs progress and title events and suppresses
 * JavaScript alerts.
 */
package com.tallatix.android.view.gene.fragment;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tallatix.android.component.log.core.AppLogger;

class ReadLikeChromeClient extends WebChromeClient {

    final ReadLikeFragment fragment;

    ReadLikeChromeClient(ReadLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        AppLogger.debug("Read like load onProgressChanged.");
    }

    /**
     * Returning true after result.cancel() means the WebView shows no alert dialog and the page's
     * alert call returns at once; the message goes only to the Android log.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        Log.i("BookStoreBrowerFragment", message);
        result.cancel();
        AppLogger.debug("Read like load onJsAlert.");
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        AppLogger.debug("Read like load onReceivedTitle.");
    }
}
