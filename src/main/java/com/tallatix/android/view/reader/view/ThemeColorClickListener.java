/*
 * Applies one of five preset reading themes from the menu's color buttons. A click first resets
 * the night-mode view, and is ignored while readerView.hasSwiped is set. Otherwise the clicked
 * view id is mapped to a theme index 0 to 4, logged, and the matching icon is marked selected. If
 * night mode was on, it is turned off, day brightness is restored and the color profile set to
 * light. The theme and its preset colors are then saved, and day/night views across the activity
 * stack are updated. Finally the activity is notified and the page refreshed before hasSwiped is
 * cleared.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.events.ActivityStack;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.ReadThemeConfig;
import com.tallatix.android.component.behavior.BehaviorLogger;
import com.tallatix.mitaoread.R;
import com.umeng.analytics.MobclickAgent;

class ThemeColorClickListener implements View.OnClickListener {
    ThemeColorClickListener(FontMenuClickListener binding, CheckedTextView nightMode, ImageView icon0,
                            ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4) {
        this.owner = binding;
        this.nightModeView = nightMode;
        this.theme0Icon = icon0;
        this.theme1Icon = icon1;
        this.theme2Icon = icon2;
        this.theme3Icon = icon3;
        this.theme4Icon = icon4;
    }

    final FontMenuClickListener owner;
    final CheckedTextView nightModeView;
    /**
     * These are the icons for themes 0 to 4 in order. Each case selects one of them and clears the
     * other four.
     */
    final ImageView theme0Icon, theme1Icon, theme2Icon, theme3Icon, theme4Icon;

    @Override
    public void onClick(View v) {
        // The night view is unchecked and relabeled even when the guard below then ignores the
        // click.
        this.nightModeView.setChecked(false);
        this.nightModeView.setText(owner.readerView.nightMode ? "日间模式" : "夜间模式");
        // hasSwiped is held for the length of this handler, so a click while it is set only gets
        // the view reset above.
        if (owner.readerView.hasSwiped) {
            return;
        }
        AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("task_readsetting"), true);
        owner.readerView.hasSwiped = true;
        // theme starts at 0, so an id that matches no case applies theme 0 without changing any
        // icon.
        int theme = 0;
        // When the open-book-night flag is set, the open-app-night flag takes the pushNewsDefault
        // value.
        if (AppPreferences.getAppFlagBoolean("isOpenBookNightKey", AppPreferences.pushMiscDefault)) {
            AppPreferences.setAppFlagBoolean("isOpenAppNightKey", AppPreferences.pushNewsDefault);
        }
        switch (v.getId()) {
            case R.id.dialog_theme_layout_ib_0:
                MobclickAgent.onEvent(
                        ApplicationData.instance,
                        "reader_menu_type_color1");
                BehaviorLogger.INSTANCE.log(
                        "reader_menu_type_color1", false);
                theme = 0;
                theme0Icon.setSelected(true);
                theme1Icon.setSelected(false);
                theme2Icon.setSelected(false);
                theme3Icon.setSelected(false);
                theme4Icon.setSelected(false);
                break;
            case R.id.dialog_theme_layout_ib_1:
                MobclickAgent.onEvent(
                        ApplicationData.instance,
                        "reader_menu_type_color2");
                BehaviorLogger.INSTANCE.log(
                        "reader_menu_type_color2", false);
                theme = 1;
                theme0Icon.setSelected(false);
                theme1Icon.setSelected(true);
                theme2Icon.setSelected(false);
                theme3Icon.setSelected(false);
                theme4Icon.setSelected(false);
                break;
            case R.id.dialog_theme_layout_ib_2:
                MobclickAgent.onEvent(
                        ApplicationData.instance,
                        "reader_menu_type_color3");
                BehaviorLogger.INSTANCE.log(
                        "reader_menu_type_color3", false);
                theme = 2;
                theme0Icon.setSelected(false);
                theme1Icon.setSelected(false);
                theme2Icon.setSelected(true);
                theme3Icon.setSelected(false);
                theme4Icon.setSelected(false);
                break;
            // Button id ib_4 maps to theme 3 and ib_5 to theme 4. There is no ib_3 case, so id
            // suffixes and theme numbers differ.
            case R.id.dialog_theme_layout_ib_4:
                MobclickAgent.onEvent(
                        ApplicationData.instance,
                        "reader_menu_type_color4");
                BehaviorLogger.INSTANCE.log(
                        "reader_menu_type_color4", false);
                theme = 3;
                theme0Icon.setSelected(false);
                theme1Icon.setSelected(false);
                theme2Icon.setSelected(false);
                theme3Icon.setSelected(true);
                theme4Icon.setSelected(false);
                break;
            case R.id.dialog_theme_layout_ib_5:
                BehaviorLogger.INSTANCE.log(
                        "reader_menu_type_color5", false);
                MobclickAgent.onEvent(
                        ApplicationData.instance,
                        "reader_menu_type_color5");
                theme = 4;
                theme0Icon.setSelected(false);
                theme1Icon.setSelected(false);
                theme2Icon.setSelected(false);
                theme3Icon.setSelected(false);
                theme4Icon.setSelected(true);
                break;
        }
        // Leaving night mode puts the stored day brightness back on the window before the theme is
        // applied.
        if (owner.readerView.bookActivity.getSettings().isNightMode()) {
            owner.readerView.bookActivity.getSettings().setNightMode(false);
            AppUtils2.setScreenBrightness(owner.readerView.bookActivity,
                    owner.readerView.bookActivity.getSettings().getBrightness());
            AppPreferences.setNightMode(false);
            owner.readerView.viewOptions.ColorProfileName.setValue("defaultLight");
        }

        // By this point the night flag is false whenever it had been set.
        ActivityStack.getInstance().updateDayNightViews();

        owner.readerView.bookActivity.getSettings().setTheme(theme);
        AppPreferences.setTheme(theme);
        // The themeColors row is the theme index, with column 1 as font color and column 2 as
        // background.
        owner.readerView.bookActivity.getSettings().setFontColor(ReadThemeConfig.themeColors[theme][1]);
        owner.readerView.bookActivity.getSettings().setBgColor(ReadThemeConfig.themeColors[theme][2]);
        // Night mode is forced off right before saving, so the saved settings are always in day
        // mode.
        owner.readerView.bookActivity.getSettings().setNightMode(false);
        AppPreferences.saveBookSettings(owner.readerView.bookActivity.getSettings());

        owner.readerView.bookActivity.onSettingsChanged();
        owner.readerView.bookActivity.refreshPage(false);
        // hasSwiped is cleared last, so the next click is accepted only after the refresh call
        // returns.
        owner.readerView.hasSwiped = false;
    }
}
