/*
 * Plus button: raises speed by one unless it is already at maxSpeed, reapplies it, and sets seek
 * bar progress to speed minus minSpeed, e.g. speed 4 with minSpeed 1 becomes progress 4.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;
import android.widget.SeekBar;

class SpeedIncreaseListener implements View.OnClickListener {
	final UpAndDownExpandableListView listView;
	final SeekBar seekBar;

	SpeedIncreaseListener(UpAndDownExpandableListView upAndDownExpandableListView, SeekBar seekBar) {
		listView = upAndDownExpandableListView;
		this.seekBar = seekBar;
	}

	@Override
	public void onClick(View v) {
		if (listView.speed < listView.maxSpeed) {
			listView.speed += 1;
		}
		listView.applyAutoSpeed();
		seekBar.setProgress(listView.speed - listView.minSpeed);
	}
}
