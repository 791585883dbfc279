/*
 * Maps the speed seek bar onto the list: progress p sets speed to minSpeed + p, reports an
 * analytics event and reapplies the speed. It also fires when the speed buttons change progress
 * through setProgress; drag start and stop do nothing.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.widget.SeekBar;

import com.tallatix.android.component.behavior.AnalyticsEvents;

class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final UpAndDownExpandableListView listView;

	SpeedSeekBarListener(UpAndDownExpandableListView upAndDownExpandableListView) {
		listView = upAndDownExpandableListView;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		listView.speed = listView.minSpeed + progress;
		AnalyticsEvents.reportEvent("reader_menu_autoflip_speed");
		listView.applyAutoSpeed();
	}
}
