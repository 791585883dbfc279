/*
 * Exposes login, copyCode and localRefresh to JavaScript in the exchange page. Each does nothing
 * unless the static creditsListener is set; otherwise it posts a runnable to the WebView, so the
 * work runs on the UI thread instead of the JavaScript bridge thread.
 */
package com.tallatix.android.view.account;

import android.webkit.JavascriptInterface;

/**
 * WebView与页面桥接
 */
class WebJsBridge implements CreditsDuiBaActivity.WebviewJs
{
	final CreditsDuiBaActivity activity;

	WebJsBridge(CreditsDuiBaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	@JavascriptInterface
	public void login()
	{
		if (CreditsDuiBaActivity.creditsListener != null)
		{
			activity.webView.post(new WebViewRefreshRunnable(this));
		}
	}

	@Override
	@JavascriptInterface
	public void copyCode(String code)
	{
		if (CreditsDuiBaActivity.creditsListener != null)
		{
			activity.webView.post(new CreditsDuiBaLoadRunnable(this, code));
		}
	}

	@Override
	@JavascriptInterface
	public void localRefresh(String url)
	{
		if (CreditsDuiBaActivity.creditsListener != null)
		{
			activity.webView.post(new CreditsDuiBaSyncRunnable(this, url));
		}
	}
}
