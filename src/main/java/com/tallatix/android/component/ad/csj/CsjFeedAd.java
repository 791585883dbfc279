/*
 * Feed ad loader tied to the fixed CODE_ID and always enabled. It stores the caller's
 * FeedAdListener in the inherited field that loadAd() passes to the SDK.
 */
package com.tallatix.android.component.ad.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.tallatix.android.component.ad.callback.SwitchListener;

/**
 * 穿山甲信息流广告实现类
 * 
 */
public class CsjFeedAd extends CsjFeedAdBase {

	public static final String CODE_ID = "YOUR_CSJ_CODE_ID";

	private static final boolean ENABLED3 = true;

	public CsjFeedAd(SwitchListener callback, Activity activity, ViewGroup container, TTAdNative.FeedAdListener feedAdListener) {
		super(callback, activity, container);
		this.feedAdListener = feedAdListener;
	}

	@Override
	public boolean isEnabled() {
		return ENABLED3;
	}

	@Override
	public String getPosId() {
		return CODE_ID;
	}
}
