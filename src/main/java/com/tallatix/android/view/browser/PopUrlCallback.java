/*
 * Acts on the result UrlInterceptor hands back to PopActivityWebViewClient: null reloads the page,
 * a URL ending in close_popBrower finishes the activity, one ending in book_add_success calls
 * judgeBookShelf(1) in the page, and any other URL is opened.
 */
package com.tallatix.android.view.browser;

import android.webkit.WebView;

import com.tallatix.android.model.CallBackInterface;

class PopUrlCallback implements CallBackInterface {
	final PopActivityWebViewClient parent;

	PopUrlCallback(PopActivityWebViewClient popActivityWebViewClient) {
		this.parent = popActivityWebViewClient;
	}

	@Override
	public Object callBack(Object result) {
		if(result!=null){
			String url = String.valueOf(result);
			if (url.endsWith("close_popBrower")) {
				parent.activity.finishActivity();
			} else if (url.endsWith("book_add_success")) {
				((WebView) parent.activity.webView.getWebView()).loadUrl("javascript:judgeBookShelf(1)");
			} else {
				parent.activity.openUrl(url);
			}
		}else{
			parent.activity.reloadPage();
		}
		return null;
	}
}
