/*
 * Records the chosen screen-off time in minutes from the settings radio group, with 0 for always
 * light, and reports an event per choice.
 */
package com.tallatix.android.view.reader;

import android.widget.RadioGroup;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.mitaoread.R;

class ScreenOffTimeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final BookSettingActivity activity;

    ScreenOffTimeChangeListener(BookSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.activity.settingsChanged = true;
        if (checkedId == R.id.screen_off_time_radio_0) {
            // Radio 0 sets 2 minutes only when the group's tag is null or -1; any other tag is
            // replaced by 0 and nothing is recorded, though settingsChanged is already true.
            if (group.getTag() != null && (Integer) group.getTag() != -1) {
                group.setTag(0);
            } else {
                AnalyticsEvents.reportEvent("reader_menu_setting_dimscreen_2min");
                this.activity.screenOffTime = 2;
            }
        } else if (checkedId == R.id.screen_off_time_radio_1) {
            AnalyticsEvents.reportEvent("reader_menu_setting_dimscreen_5min");
            this.activity.screenOffTime = 5;
        } else if (checkedId == R.id.screen_off_time_radio_2) {
            AnalyticsEvents.reportEvent("reader_menu_setting_dimscreen_10min");
            this.activity.screenOffTime = 10;
        } else if (checkedId == R.id.screen_off_time_radio_3) {
            AnalyticsEvents.reportEvent("reader_menu_setting_dimscreen_alwayslight");
            this.activity.screenOffTime = 0;
        }

    }
}
