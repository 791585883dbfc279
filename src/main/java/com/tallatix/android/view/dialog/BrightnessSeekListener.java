/*
 * Links the font menu's brightness bar to the reader. Touching the bar turns off follow-system
 * brightness. Each change applies progress plus 5, and releasing stores that value for day or
 * night mode depending on the reader's current mode.
 */
package com.tallatix.android.view.dialog;

import android.widget.SeekBar;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

	final FontMenuDialog dialog;
	
	BrightnessSeekListener(FontMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Unchecking the toggle also fires SystemBrightnessListener with false.
		AppPreferences.setCheckFollowSystem(false);// 滑动亮度滑动条时，关闭系统亮度
		dialog.systemBrightnessToggle.setChecked(false);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {// 亮度保存,日间、夜间分别记录
		if (dialog.reader.isDayModel) {
			// The +5 undoes the bar offset: FontMenuDialog sets the max to 95, so progress 0 to 95
			// maps to brightness 5 to 100.
			AppPreferences.setScreenLight(seekBar.getProgress() + 5);
		} else {
			AppPreferences.setBrightnessNight(seekBar.getProgress() + 5);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {// 调整亮度
		dialog.reader.setScreenBrightnessSystem(progress + 5);
		// Reported on every progress step, so one drag sends many events.
		AnalyticsEvents.reportEvent("reader_menu_type_regulate");
	}
	
}
