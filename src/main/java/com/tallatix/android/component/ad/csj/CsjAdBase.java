/*
 * Abstract base for the ad loaders in this package. It keeps the activity, container and switch
 * listener. loadIfEnabled() calls the subclass's load() only when isEnabled() is true, so the
 * fields load() fills stay null otherwise.
 */
package com.tallatix.android.component.ad.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.tallatix.android.component.ad.callback.AdLoader;
import com.tallatix.android.component.ad.callback.SwitchListener;
import com.tallatix.android.component.log.core.AppLogger;

/**
 * 穿山甲广告实现类
 *
 */
public abstract class CsjAdBase implements AdLoader {

	protected TTAdNative adNative;
	protected ViewGroup container;
	private SwitchListener callback;
	protected AdSlot adSlot;
	protected Activity activity;
	private static final String APP_ID = "YOUR_CSJ_APP_ID";
	public static final boolean ENABLED = true;

	public static final int DEFAULT_INTERVAL = 45;

	/**
	 * Only stores the arguments. No SDK object is created until load() runs.
	 */
	public CsjAdBase(SwitchListener callback, Activity activity, ViewGroup container) {
		this.callback = callback;
		this.activity = activity;
		this.container = container;
	}

	/**
	 * The listener hears the isEnabled() result whether or not load() ran. The debug line prints
	 * the class-wide ENABLED constant, which can differ from what a subclass's isEnabled()
	 * returns.
	 */
	public void loadIfEnabled() {
		AppLogger.debug("novel-reader", "Base csj advert switch enable: " + ENABLED);
		boolean enabled = isEnabled();
		if (enabled) {
			load();
		}
		callback.onSwitchChanged(enabled);
	}

	@Override
	public String getAppId() {
		return APP_ID;
	}
}
