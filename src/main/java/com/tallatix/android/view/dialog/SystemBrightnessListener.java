/*
 * Applies the follow-system brightness toggle. The choice is saved first; checked hands brightness
 * back to automatic, and unchecked applies and stores the bar value plus 5 as app brightness.
 */
package com.tallatix.android.view.dialog;

import android.widget.CompoundButton;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;

class SystemBrightnessListener implements CompoundButton.OnCheckedChangeListener {

	final FontMenuDialog dialog;
	
	SystemBrightnessListener(FontMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // BrightnessSeekListener unchecks this toggle when a drag starts, which runs this method
        // with false.
        AppPreferences.setCheckFollowSystem(isChecked);
        if (isChecked) {
            // 系统亮度
            dialog.reader.setScreenBrightnessAuto();
            AnalyticsEvents.reportEvent("reader_menu_type_systemlighton");
        } else {
            // 应用亮度
            dialog.reader.setScreenBrightnessSystem(dialog.brightnessSeekBar.getProgress() + 5);
            // Writes the day-mode brightness setting whatever mode the reader is in; the +5
            // matches the bar offset.
            AppPreferences.setScreenLight(dialog.brightnessSeekBar.getProgress() + 5);
            AnalyticsEvents.reportEvent("reader_menu_type_systemlightoff");
        }
    }
	
}
