/*
 * When run on the WebView's thread, passes the WebView and its current URL to the static
 * listener's onLoginClick.
 */
package com.tallatix.android.view.account;

/**
 * 在主线程通知兑吧页面的登录请求
 */
class WebViewRefreshRunnable implements Runnable
{
	final WebJsBridge bridge;

	WebViewRefreshRunnable(WebJsBridge bridge)
	{
		this.bridge = bridge;
	}

	@Override
	public void run()
	{
		CreditsDuiBaActivity.creditsListener.onLoginClick(bridge.activity.webView, bridge.activity.webView.getUrl());
	}
}
