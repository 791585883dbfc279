/*
 * Listener handed to the exchange web page; of its four events only a local refresh acts, asking
 * CreditsActivity to request the points detail again with true.
 */
package com.tallatix.android.view.account;

import android.webkit.WebView;

/**
 * WebView回调接口实现
 */
class CreditsWebViewCallBack implements CreditsDuiBaActivity.CreditsListener
{
	final CreditsActivity activity;

	CreditsWebViewCallBack(CreditsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onShareClick(WebView webView, String url, String handleUrl, String title, String sub)
	{
	}

	@Override
	public void onLoginClick(WebView view, String url)
	{
	}

	@Override
	public void onCopyCode(WebView view, String url)
	{
	}

	@Override
	public void onLocalRefresh(WebView view, String url)
	{
		activity.requestCreditsDetail(true);
	}

}
