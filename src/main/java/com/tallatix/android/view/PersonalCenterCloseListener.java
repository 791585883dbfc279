/*
 * When the personal-center sliding menu closes, stops any refresh of the user info layer, marks
 * the layer hidden and reports a return event.
 */
package com.tallatix.android.view;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

class PersonalCenterCloseListener implements SlidingMenu.OnCloseListener {

	final TDMainActivity activity;
	
	PersonalCenterCloseListener(TDMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClose() {
		activity.userInfoLayer.cancelRefresh();
		activity.userInfoLayer.setShown(false);
		AnalyticsEvents.reportEvent("Personalcenter_return");
	}

}
