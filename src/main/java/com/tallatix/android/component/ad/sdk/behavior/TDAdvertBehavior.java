package com.tallatix.android.component.ad.sdk.behavior;

import android.text.TextUtils;

import com.tallatix.android.component.ad.sdk.config.TDAdvertType;
import com.tallatix.android.component.behavior.BehaviorSuffix;

/**
 * Advert behaviour records: "{slot}_{display|displayFailed|click|skip}_{GDT|CSJ|tadu_id}", e.g.
 * "readerPageAd_display_GDT". adType is 1 GDT, 2 CSJ, 3 own/FF; type is a TDAdvertType slot.
 */
public enum TDAdvertBehavior {
	INSTANCE;

	public void display(int adType, int type, String id, String orderId) {
		post(adType, type, id, "display", BehaviorSuffix.Companion.create2(orderId, id));
	}

	public void displayFailed(int adType, int type, String id) {
		post(adType, type, id, "displayFailed", null);
	}

	public void click(int adType, int type, String id, String orderId) {
		post(adType, type, id, "click", BehaviorSuffix.Companion.create2(orderId, id));
	}

	public void skip(int adType, int type, String id) {
		post(adType, type, id, "skip", null);
	}

	private void post(int adType, int type, String id, String action, BehaviorSuffix suffix) {
		String slot = TDAdvertType.getBehaviorType(TDAdvertType.getType(type));
		// Slots without a behaviour name (the bookshelf) are not recorded.
		if (!TextUtils.isEmpty(slot)) {
			TDAdvertBehaviorUtils.postLocalBehavior(slot + "_" + action + "_" + TDAdvertType.getBehaviorAdType(adType, id), suffix);
		}
	}
}
