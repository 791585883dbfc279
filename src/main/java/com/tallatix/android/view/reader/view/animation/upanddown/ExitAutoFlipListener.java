package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.tallatix.android.common.util.AppUtils2;

/**
 * Clearing autoFlipStarted as well as stopping auto flip keeps it from restarting by itself before
 * the speed popup closes.
 */
class ExitAutoFlipListener implements View.OnClickListener {
	final UpAndDownExpandableListView listView;

	ExitAutoFlipListener(UpAndDownExpandableListView upAndDownExpandableListView) {
		listView = upAndDownExpandableListView;
	}

	@Override
	public void onClick(View v) {
		listView.toggleAutoFlip(false);
		listView.autoFlipStarted = false;

		AppUtils2.showToast("已退出自动翻页", false);
		listView.hideSpeedControl();
	}
}
