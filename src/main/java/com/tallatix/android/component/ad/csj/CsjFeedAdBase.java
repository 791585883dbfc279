/*
 * Shared flow for feed ads. load() builds the native loader and the ad slot. loadAd() first runs
 * ensureAdNative(), which calls load() through loadIfEnabled() when nothing exists yet, then
 * requests feed ads that arrive at the subclass-supplied feedAdListener.
 */
package com.tallatix.android.component.ad.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.tallatix.android.component.ad.callback.SwitchListener;
import com.tallatix.android.component.log.core.AppLogger;

/**
 * 穿山甲信息流广告实现类
 * 
 */
public abstract class CsjFeedAdBase extends CsjAdBase {

	/**
	 * Set by each subclass constructor and handed unchanged to loadFeedAd.
	 */
	protected TTAdNative.FeedAdListener feedAdListener;
	public static final int DEFAULT_AD_COUNT = 1;

	public CsjFeedAdBase(SwitchListener callback, Activity activity, ViewGroup container) {
		super(callback, activity, container);
	}

	@Override
	public void load() {
		// Uses the application context for the manager and the activity for createAdNative.
		adNative = CsjAdManager.getManager(activity.getApplicationContext()).createAdNative(activity);
		// Slot settings come from getPosId() and getAdCount(), so subclasses change only those.
		// For example, CsjFeedAdMultiCount asks for 3 ads where the default asks for 1.
		adSlot = new AdSlot.Builder().setCodeId(getPosId()).setSupportDeepLink(true).setImageAcceptedSize(640, 90).setAdCount(getAdCount()).build();
	}

	protected int getAdCount() {
		return DEFAULT_AD_COUNT;
	}

	public void loadAd() {
		ensureAdNative();
		adNative.loadFeedAd(adSlot, feedAdListener);
		AppLogger.debug("Load native csj advert.");
	}

	/**
	 * loadIfEnabled creates adNative only when isEnabled() is true.
	 */
	public void ensureAdNative() {
		// 尚未创建 adNative 时先初始化
		if (adNative == null) {
			loadIfEnabled();
		}
	}
}
