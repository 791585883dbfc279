/*
 * The choice is written to AppPreferences as soon as either button is checked.
 */
package com.tallatix.android.view.setting;

import android.widget.RadioGroup;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.mitaoread.R;

/**
 * Stores the tab the main screen opens on: 0 bookshelf, 1 bookstore ("themainposition").
 */
class ReadingPositionListener implements RadioGroup.OnCheckedChangeListener {
    final TaduSettingActivity activity;

    ReadingPositionListener(TaduSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, such as -1 when the group is cleared, writes nothing and keeps the
        // stored value.
        if (checkedId == R.id.rb_bookshelf) {
            AppPreferences.setAppFlagInt("themainposition", 0);
        } else if (checkedId == R.id.rb_bookstore) {
            AppPreferences.setAppFlagInt("themainposition", 1);
        }
    }
}
