/*
 * Hands out the ad SDK's TTAdManager from its factory. It applies the app-level settings once per
 * process, on the first request.
 */
package com.tallatix.android.component.ad.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.qq.e.R;

/**
 * 穿山甲广告管理类
 * 
 */
public class CsjAdManager {

	/**
	 * Static, so configure() runs once no matter how many contexts or loaders call getManager.
	 */
	private static boolean initialized = false;

	/**
	 * The factory instance is fetched on every call. The outer check skips the lock once setup is
	 * done, and the inner check stops a second waiting thread from configuring again.
	 */
	public static TTAdManager getManager(Context context) {
		TTAdManager manager = TTAdManagerFactory.getInstance(context);
		if (!initialized) {
			synchronized (CsjAdManager.class) {
				if (!initialized) {
					configure(manager, context);
					initialized = true;
				}
			}
		}
		return manager;
	}

	/**
	 * App id, texture-view use and the app name from R.string.app_name are set in one builder
	 * chain. The numeric arguments pass straight to the SDK.
	 */
	private static void configure(TTAdManager manager, Context context) {
		manager.setAppId("YOUR_CSJ_APP_ID").isUseTextureView(true).setName(context.getString(R.string.app_name))
				.setTitleBarTheme(-1).setAllowShowNotifiFromSDK(true)
				.setAllowLandingPageShowWhenScreenLock(true)
				.setDirectDownloadNetworkType(4, 5, 3);
	}
}
