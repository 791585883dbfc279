/*
 * Feed ad with a caller-supplied code id that asks the SDK for three ads per request instead of
 * the base default of one. It is always enabled.
 */
package com.tallatix.android.component.ad.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.tallatix.android.component.ad.callback.SwitchListener;

/**
 * 一次请求三条的信息流广告
 */
public class CsjFeedAdMultiCount extends CsjFeedAdBase {

	private String codeId;

	private static final boolean ENABLED4 = true;

	public CsjFeedAdMultiCount(SwitchListener callback, Activity activity, ViewGroup container, String codeId,
			TTAdNative.FeedAdListener feedAdListener) {
		super(callback, activity, container);
		this.codeId = codeId;
		this.feedAdListener = feedAdListener;
	}

	@Override
	protected int getAdCount() {
		return 3;
	}

	@Override
	public boolean isEnabled() {
		return ENABLED4;
	}

	@Override
	public String getPosId() {
		return codeId;
	}
}
