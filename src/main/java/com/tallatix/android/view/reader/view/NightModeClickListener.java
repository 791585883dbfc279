/*
 * Toggles between night and day reading from the menu. The current mode is read into
 * readerView.nightMode, and the checked view is flipped and relabeled. The opposite mode is then
 * written to the settings, the preferences and the view options' color profile, along with
 * matching font and background colors. Both paths end by saving the settings, updating day/night
 * views across the activity stack, notifying the activity and refreshing the page.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.CheckedTextView;

import com.tallatix.android.common.events.ActivityStack;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.ReadThemeConfig;
import com.tallatix.android.component.behavior.AnalyticsEvents;

class NightModeClickListener implements View.OnClickListener {
    final FontMenuClickListener owner;
    final CheckedTextView nightModeView;

    NightModeClickListener(FontMenuClickListener binding, CheckedTextView nightModeView) {
        this.owner = binding;
        this.nightModeView = nightModeView;
    }

    @Override
    public void onClick(View v) {
        // nightMode holds the state from before this click. Both the label and the branch below
        // act on that old mode.
        owner.readerView.nightMode = owner.readerView.bookActivity.getSettings().isNightMode();
        this.nightModeView.toggle();
        // The label names the mode the next click switches to. Leaving night shows the night
        // label, and leaving day shows the day label.
        this.nightModeView.setText(owner.readerView.nightMode ? "夜间模式" : "日间模式");
        if (!owner.readerView.nightMode) {
            // --> night
            owner.readerView.bookActivity.getSettings().setNightMode(true);
            AppPreferences.setNightMode(true);
            owner.readerView.viewOptions.ColorProfileName.setValue("defaultDark");
            AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("task_night_mode"), true);
            AnalyticsEvents.reportEvent("reader_menu_nighton");
            AppPreferences.setAppFlagBoolean("isHadSettingNightModeKey", true);
            // Only when the open-book-night flag is set does entering night also set the
            // open-app-night flag and apply night brightness.
            if (AppPreferences.getAppFlagBoolean("isOpenBookNightKey", AppPreferences.pushMiscDefault)) {
                AppPreferences.setAppFlagBoolean("isOpenAppNightKey", true);
                AppUtils2.applyNightBrightness(owner.readerView.bookActivity);
            }
            // Row 6 of themeColors holds the night colors. Column 1 is the font color and column 2
            // the background.
            owner.readerView.bookActivity.getSettings().setFontColor(ReadThemeConfig.themeColors[6][1]);
            owner.readerView.bookActivity.getSettings().setBgColor(ReadThemeConfig.themeColors[6][2]);
        } else {
            // --> day
            owner.readerView.bookActivity.getSettings().setNightMode(false);
            AppPreferences.setNightMode(false);
            owner.readerView.viewOptions.ColorProfileName.setValue("defaultLight");

            // Under the same condition, the block below writes false to this key, so when the flag
            // is on both keys end up false.
            if (AppPreferences.getAppFlagBoolean("isOpenBookNightKey", AppPreferences.pushMiscDefault)) {
                AppPreferences.setAppFlagBoolean("isOpenAppNightKey", true);
            }
            AnalyticsEvents.reportEvent("reader_menu_nightoff");
            if (AppPreferences.getAppFlagBoolean("isOpenBookNightKey", AppPreferences.pushMiscDefault)) {
                AppPreferences.setAppFlagBoolean("isOpenAppNightKey", false);
                AppPreferences.setAppFlagBoolean("isOpenBookNightKey", false);
                AppUtils2.applyNightBrightness(owner.readerView.bookActivity);
            }
            // Themes below 5 take their preset row, and any higher index uses the custom colors
            // kept in the settings. Example: theme 2 reads themeColors[2], while theme 5 uses
            // getCustomFontColor and getCustomBgColor.
            int theme = owner.readerView.bookActivity.getSettings().getTheme();
            if (theme < 5) {
                owner.readerView.bookActivity.getSettings().setFontColor(ReadThemeConfig.themeColors[theme][1]);
                owner.readerView.bookActivity.getSettings().setBgColor(ReadThemeConfig.themeColors[theme][2]);
            } else {
                owner.readerView.bookActivity.getSettings().setFontColor(owner.readerView.bookActivity.getSettings().getCustomFontColor());
                owner.readerView.bookActivity.getSettings().setBgColor(owner.readerView.bookActivity.getSettings().getCustomBgColor());
            }
        }
        // Saving happens before the other screens and the page are refreshed, so they read the new
        // mode.
        AppPreferences.saveBookSettings(owner.readerView.bookActivity.getSettings());
        ActivityStack.getInstance().updateDayNightViews();
        owner.readerView.bookActivity.onSettingsChanged();
        owner.readerView.bookActivity.refreshPage(false);
    }
}
