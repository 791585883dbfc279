/*
 * When the personal-center sliding menu opens, refreshes the user info layer if due and marks it
 * shown. It also hides the main view's dot, reports a click event and stores false under
 * isShowMainViewDot.
 */
package com.tallatix.android.view;

import android.view.View;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

class PersonalCenterOpenListener implements SlidingMenu.OnOpenListener {

	final TDMainActivity activity;
	
	PersonalCenterOpenListener(TDMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpen() {
		activity.userInfoLayer.refreshIfDue(false);
		activity.userInfoLayer.setShown(true);
		activity.setDotVisibility(View.GONE);// 隐藏小图标
		AnalyticsEvents.reportEvent("Personalcenter_click");
		activity.userInfoLayer.setShown(true);// 个人中心侧滑栏打开
		AppPreferences.setAppFlagBoolean("isShowMainViewDot", false);
	}

}
