/*
 * Native ad loader that keeps its own adNative2 and adSlot2, leaving the inherited adNative and
 * adSlot unused. load() creates the native loader, asks the manager to request permissions if
 * needed, and builds a slot with deep links off, a 600x90 image size and a count of 3. loadAd()
 * creates these lazily through loadIfEnabled() and sends results to the caller's NativeAdListener.
 */
package com.tallatix.android.component.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.tallatix.android.component.ad.callback.SwitchListener;

/**
 * 穿山甲原生广告实现类
 * 
 */
public class CsjNativeAd extends CsjAdBase {

	private TTAdNative.NativeAdListener nativeAdListener;
	/**
	 * Null until load() runs. ensureAdNative() checks this field, not the inherited adNative.
	 */
	private TTAdNative adNative2;
	private AdSlot adSlot2;
	public static final String CODE_ID = "YOUR_CSJ_CODE_ID";

	private static final boolean ENABLED2 = true;

	public CsjNativeAd(SwitchListener callback, Activity activity, ViewGroup container, TTAdNative.NativeAdListener nativeAdListener) {
		super(callback, activity, container);
		this.nativeAdListener = nativeAdListener;
	}

	@Override
	public void load() {
		Context applicationContext = activity.getApplicationContext();
		adNative2 = CsjAdManager.getManager(applicationContext).createAdNative(activity);
		// The second getManager call skips configure because the static flag is already set.
		CsjAdManager.getManager(applicationContext).requestPermissionIfNecessary(activity);
		adSlot2 = new AdSlot.Builder().setCodeId(getPosId()).setSupportDeepLink(false).setImageAcceptedSize(600, 90).setNativeAdType(1).setAdCount(3).build();
	}

	/**
	 * Has to go through ensureAdNative() so that adNative2 and adSlot2 exist before the request.
	 */
	public void loadAd() {
		ensureAdNative();
		adNative2.loadNativeAd(adSlot2, nativeAdListener);
	}

	/**
	 * loadIfEnabled creates adNative2 only when isEnabled() is true.
	 */
	public void ensureAdNative() {
		// 尚未创建 adNative2 时先初始化
		if (adNative2 == null) {
			loadIfEnabled();
		}
	}

	@Override
	public boolean isEnabled() {
		return ENABLED2;
	}

	@Override
	public String getPosId() {
		return CODE_ID;
	}
}
