/*
 * Drives screen brightness from the reader menu's seek bar. Each progress change logs to two
 * analytics services and applies the bar's progress plus 5 to the book activity. Starting a drag
 * while follow-system brightness is on calls applySystemLight to switch following off. Releasing
 * the bar stores the value as the night or day brightness and saves the book settings. Progress is
 * always read from brightnessBar, never from the callback's own arguments.
 */
package com.tallatix.android.view.reader.view;

import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.BehaviorLogger;
import com.umeng.analytics.MobclickAgent;

// 亮度条拖动监听

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final FontMenuClickListener owner;
    final SeekBar brightnessBar;
    final ToggleButton nightSwitch;

    BrightnessSeekListener(FontMenuClickListener owner, SeekBar brightness, ToggleButton nightToggle) {
        this.owner = owner;
        this.brightnessBar = brightness;
        this.nightSwitch = nightToggle;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_regulate");
        BehaviorLogger.INSTANCE.log("reader_menu_type_regulate", false);
        // fromUser is not checked, so programmatic progress changes also log and apply. Example:
        // progress 0 applies 5 and progress 50 applies 55.
        int brightnessValue = brightnessBar.getProgress() + 5;
        AppUtils2.setScreenBrightness(owner.readerView.bookActivity,brightnessValue);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 跟随系统亮度时，拖动即取消跟随
        if (this.owner.readerView.bookActivity.getSettings().isCheckFollowSystem()) {
            if (this.owner.readerView.bookActivity.getSettings().isNightMode()) {
                // The flag was just checked true, so its negation passes false and switches
                // following off. Night mode passes theme index 6, and day mode passes the current
                // theme.
                owner.readerView.applySystemLight(!owner.readerView.bookActivity.getSettings().isCheckFollowSystem(), nightSwitch, 6, brightnessBar);
            } else {
                int previousTheme = this.owner.readerView.bookActivity.getSettings().getTheme();
                owner.readerView.applySystemLight(!owner.readerView.bookActivity.getSettings().isCheckFollowSystem(), nightSwitch, previousTheme, brightnessBar);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This uses the same +5 offset as onProgressChanged, so the stored value matches the last
        // one applied.
        int brightness = brightnessBar.getProgress() + 5;
        if (this.owner.readerView.bookActivity.getSettings().isNightMode()) {
            this.owner.readerView.bookActivity.getSettings().setBrightnessNight(brightness);
        } else {
            this.owner.readerView.bookActivity.getSettings().setBrightness(brightness);
            // Only the day value also goes to the global screen-light preference. The night value
            // is kept in the book settings alone.
            AppPreferences.setScreenLight(brightness);
        }
        AppPreferences.saveBookSettings(this.owner.readerView.bookActivity.getSettings());
    }
}
