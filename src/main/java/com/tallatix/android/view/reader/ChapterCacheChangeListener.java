/*
 * Saves the chapter pre-caching count chosen in the reader settings radio group and reports one
 * analytics event per choice.
 */
package com.tallatix.android.view.reader;

import android.widget.RadioGroup;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.mitaoread.R;

class ChapterCacheChangeListener implements RadioGroup.OnCheckedChangeListener {
    final BookSettingActivity activity;

    ChapterCacheChangeListener(BookSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Set before the switch, so any checked change, even an unknown id, marks the settings as
        // changed.
        this.activity.settingsChanged = true;
        // The three buttons map to 0, 5 and 10 chapters; for example, radio 1 reports the _5 event
        // and stores 5.
        switch (checkedId) {
            case R.id.chapter_cache_radio_0:
                AnalyticsEvents.reportEvent("reader_menu_setting_prestorechapter_0");
                this.activity.bookActivity.getSettings().setCachingChapterNum(0);
                return;
            case R.id.chapter_cache_radio_1:
                AnalyticsEvents.reportEvent("reader_menu_setting_prestorechapter_5");
                this.activity.bookActivity.getSettings().setCachingChapterNum(5);
                return;
            case R.id.chapter_cache_radio_2:
                AnalyticsEvents.reportEvent("reader_menu_setting_prestorechapter_10");
                this.activity.bookActivity.getSettings().setCachingChapterNum(10);
            default:
        }
    }
}
