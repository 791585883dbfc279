/*
 * Saves the main-position choice to preferences as soon as a radio button is checked, before
 * confirm or cancel is pressed. The bookshelf option stores 0 and the bookstore option stores 1;
 * any other id leaves the stored value unchanged.
 */
package com.tallatix.android.component.popup;

import android.widget.RadioGroup;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.mitaoread.R;

/**
 * 检测选择了哪一个。
 */
class MainPositionCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MainPositionDialog owner;

    MainPositionCheckListener(MainPositionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_bookshelf:
                AppPreferences.setAppFlagInt("themainposition", 0);
                break;
            case R.id.radio_bookstore:
                AppPreferences.setAppFlagInt("themainposition", 1);
                break;
        }
    }
}
