/*
 * Stores the chosen page-flip effect from the settings radio group and reports an analytics event
 * for it.
 */
package com.tallatix.android.view.reader;

import android.widget.RadioGroup;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.mitaoread.R;

class FlipModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final BookSettingActivity activity;

    FlipModeChangeListener(BookSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Codes: simulation 0, horizontal 1, scroll 2, none 3; 1 is the start value, so the
        // horizontal case and any unknown id both save 1.
        int flipMode = 1;
        this.activity.settingsChanged = true;
        switch (checkedId) {
            case R.id.flip_mode_horizontal:
                AnalyticsEvents.reportEvent("reader_menu_setting_flipeffect_smooth");
                break;
            case R.id.flip_mode_normal:
                AnalyticsEvents.reportEvent("reader_menu_setting_flipeffect_none");
                flipMode = 3;
                break;
            case R.id.flip_mode_simulation:
                AnalyticsEvents.reportEvent("reader_menu_setting_flipeffect_simulation");
                flipMode = 0;
                break;
            case R.id.flip_mode_vertical:
                AnalyticsEvents.reportEvent("reader_menu_setting_flipeffect_scroll");
                flipMode = 2;
                break;
            default:
                break;
        }

        // With fromMyBook set, the event and settingsChanged still happen but the mode is not
        // written to the reader settings.
        if (!this.activity.fromMyBook) {
            this.activity.bookActivity.getSettings().setFlipPageModel(flipMode);
        }

    }
}
