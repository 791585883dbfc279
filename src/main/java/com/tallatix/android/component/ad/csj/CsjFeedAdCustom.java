/*
 * Feed ad whose code id comes from the constructor rather than a constant, and which is always
 * enabled.
 */
package com.tallatix.android.component.ad.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.tallatix.android.component.ad.callback.SwitchListener;

/**
 * 自定义信息流广告实现类
 * 
 */
public class CsjFeedAdCustom extends CsjFeedAdBase {

	/**
	 * Returned by getPosId() and read when load() builds the slot. Whatever the caller passed,
	 * null included, goes straight into setCodeId.
	 */
	private String codeId;

	private static final boolean ENABLED5 = true;

	public CsjFeedAdCustom(SwitchListener callback, Activity activity, ViewGroup container, String codeId, TTAdNative.FeedAdListener feedAdListener) {
		super(callback, activity, container);
		this.codeId = codeId;
		this.feedAdListener = feedAdListener;
	}

	@Override
	public boolean isEnabled() {
		return ENABLED5;
	}

	@Override
	public String getPosId() {
		return codeId;
	}
}
