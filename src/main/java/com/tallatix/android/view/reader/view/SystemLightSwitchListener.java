/*
 * Handles the follow-system-brightness toggle. It marks the read-setting task done, logs an on or
 * off event to two analytics services, then passes the new checked state to
 * readerView.applySystemLight. That call also gets the night switch, the brightness bar and a
 * theme index. BrightnessSeekListener makes the same call with false when a drag starts while
 * following is on.
 */
package com.tallatix.android.view.reader.view;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.BehaviorLogger;
import com.umeng.analytics.MobclickAgent;

// 系统亮度开关监听

class SystemLightSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final FontMenuClickListener owner;
    final ToggleButton nightSwitch;
    final SeekBar brightnessBar;

    SystemLightSwitchListener(FontMenuClickListener owner, ToggleButton nightSwitch, SeekBar brightnessBar) {
        this.owner = owner;
        this.nightSwitch = nightSwitch;
        this.brightnessBar = brightnessBar;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("task_readsetting"), true);
        // The event name follows isChecked.
        String event = isChecked ? "reader_menu_type_systemlighton" : "reader_menu_type_systemlightoff";
        MobclickAgent.onEvent(ApplicationData.instance, event);
        BehaviorLogger.INSTANCE.log(event, false);
        // 判断是否是夜间模式
        if (this.owner.readerView.bookActivity.getSettings().isNightMode()) {
            // In night mode, theme index 6 is passed, the same row NightModeClickListener uses for
            // night colors.
            owner.readerView.applySystemLight(isChecked, nightSwitch, 6, brightnessBar);
        } else {
            // The day theme is read at each change, so a theme picked after construction is used.
            int previousTheme = owner.readerView.bookActivity.getSettings().getTheme();
            owner.readerView.applySystemLight(isChecked, nightSwitch, previousTheme, brightnessBar);
        }
    }
}
