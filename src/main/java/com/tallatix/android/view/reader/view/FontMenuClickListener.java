/*
 * Builds and wires the font and display settings panel when its menu button is tapped. The tapped
 * button becomes selected and its two siblings are deselected. A new panel is then inflated into
 * the controller's tipView, and each control is set from the activity's current settings:
 * day/night label, brightness, follow-system toggle, font size, font face, line spacing and theme.
 * Every control gets a listener that holds this object and reaches the controller and activity
 * through readerView. Message 2 goes to the controller's handler only after all wiring is done.
 */
package com.tallatix.android.view.reader.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.mitaoread.R;

class FontMenuClickListener implements View.OnClickListener {
    /**
     * These are the two sibling menu buttons, deselected whenever this one is tapped.
     */
    final View firstOtherButton;
    final View secondOtherButton;
    final ReadMenuController readerView;

    FontMenuClickListener(ReadMenuController readerView, View firstOtherButton, View secondOtherButton) {
        this.readerView = readerView;
        this.firstOtherButton = firstOtherButton;
        this.secondOtherButton = secondOtherButton;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("reader_menu_type");
        this.firstOtherButton.setSelected(false);
        this.secondOtherButton.setSelected(false);
        v.setSelected(true);
        // A fresh panel is inflated on every tap, so selections and listeners always start from
        // the current settings rather than from an earlier panel.
        this.readerView.tipView = View.inflate(this.readerView.bookActivity, R.layout.book_menubar_font_layout, null);
        this.readerView.bottomLayout = null;
        // Tapping the panel's top area closes the popup, which may also trigger the pending
        // redraw.
        this.readerView.tipView.findViewById(R.id.font_top).setOnClickListener(new CloseFontMenuClickListener(this));
        SeekBar seekBar = (SeekBar) this.readerView.tipView.findViewById(R.id.dialog_brightness_layout_sb);
        TextView autoFlipText = (TextView) this.readerView.tipView.findViewById(R.id.menu_auto_flip);
        CheckedTextView dayNightText = (CheckedTextView) this.readerView.tipView.findViewById(R.id.menu_day_night);
        TextView moreSettingText = (TextView) this.readerView.tipView.findViewById(R.id.menu_book_more_setting);
        // The label names the mode a tap would switch to. In night mode it offers day mode, and
        // the other way round.
        dayNightText.setChecked(this.readerView.nightMode);
        dayNightText.setText(this.readerView.nightMode ? "日间模式" : "夜间模式");
        // The bar spans 0 to 95 and stored brightness is shifted down by 5, so stored values 5 to
        // 100 fit the bar. For example, a stored brightness of 60 shows as progress 55.
        seekBar.setMax(95);
        // Which brightness is shown depends on the settings' night flag, not on the controller's
        // nightMode field used for the label above.
        if (this.readerView.bookActivity.getSettings().isNightMode()) {
            seekBar.setProgress(this.readerView.bookActivity.getSettings().getBrightnessNight() - 5);
        } else {
            seekBar.setProgress(this.readerView.bookActivity.getSettings().getBrightness() - 5);
        }
        ToggleButton toggleButton = (ToggleButton) this.readerView.tipView.findViewById(R.id.dialog_brightness_layout_sb_big);
        // The toggle and bar state are applied before the listeners are attached, so this setup
        // does not fire the new listeners.
        this.readerView.applySystemLight(this.readerView.bookActivity.getSettings().isCheckFollowSystem(), toggleButton, this.readerView.bookActivity.getSettings().getTheme(), seekBar);
        toggleButton.setOnCheckedChangeListener(new SystemLightSwitchListener(this, toggleButton, seekBar));
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this, seekBar, toggleButton));
        ImageView fontSmallerButton = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_font_small);
        ImageView fontLargerButton = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_font_large);
        TextView fontSizeText = (TextView) this.readerView.tipView.findViewById(R.id.font_size_value);
        fontSizeText.setText(String.valueOf(this.readerView.bookActivity.getSettings().getFontSize()));
        fontSmallerButton.setOnClickListener(new FontSizeDecreaseListener(this, fontSizeText, fontLargerButton, fontSmallerButton));
        fontLargerButton.setOnClickListener(new FontSizeIncreaseListener(this, fontSizeText, fontLargerButton, fontSmallerButton));
        autoFlipText.setOnClickListener(new AutoFlipClickListener(this));
        dayNightText.setOnClickListener(new NightModeClickListener(this, dayNightText));
        moreSettingText.setOnClickListener(new BookSettingClickListener(this));
        // The enabled state bounds the font size. Shrinking is allowed only above 13 and enlarging
        // only below 32, so at 13 the smaller button is disabled and at 32 the larger one is.
        int fontSize = this.readerView.bookActivity.getSettings().getFontSize();
        if (fontSize > 13) {
            fontSmallerButton.setEnabled(true);
        } else {
            fontSmallerButton.setEnabled(false);
        }
        if (fontSize < 32) {
            fontLargerButton.setEnabled(true);
        } else {
            fontLargerButton.setEnabled(false);
        }
        // The label is stored on the controller, so code outside this method can change the
        // font-face text later.
        this.readerView.titleView = (TextView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_font_change);
        // The font face is read from saved preferences rather than the activity's settings object.
        // The default style shows a fixed system-font label, and any other style shows its saved
        // name.
        if (TextUtils.equals(AppPreferences.loadBookSettings().getFontStyle(), "default")) {
            this.readerView.titleView.setText("系统字体");
        } else {
            this.readerView.titleView.setText(AppPreferences.loadBookSettings().getFontName());
        }
        this.readerView.titleView.setOnClickListener(new FontTypeClickListener(this));
        ImageView lineSpace0Button = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_linespace0);
        ImageView lineSpace1Button = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_linespace1);
        ImageView lineSpace2Button = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_linespace2);
        ImageView lineSpaceDefaultButton = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_linespace_default);
        // Line-space values map to the buttons in reverse: 0 selects default, 1 linespace2, 2
        // linespace1 and 3 linespace0. Any other value falls back to linespace2, the same as 1.
        switch (this.readerView.bookActivity.getSettings().getLineSpace()) {
            case 0:
                lineSpaceDefaultButton.setSelected(true);
                break;
            case 1:
                lineSpace2Button.setSelected(true);
                break;
            case 2:
                lineSpace1Button.setSelected(true);
                break;
            case 3:
                lineSpace0Button.setSelected(true);
                break;
            default:
                lineSpace2Button.setSelected(true);
                break;
        }
        // Each spacing listener gets the other three buttons so it can deselect them. It writes
        // the value this switch reads back: little 3, middle 2, large 1, default 0.
        lineSpace0Button.setOnClickListener(new LeadingLittleClickListener(this, lineSpace1Button, lineSpace2Button, lineSpaceDefaultButton));
        lineSpace1Button.setOnClickListener(new LeadingMiddleClickListener(this, lineSpace0Button, lineSpace2Button, lineSpaceDefaultButton));
        lineSpace2Button.setOnClickListener(new LeadingLargeClickListener(this, lineSpace0Button, lineSpace1Button, lineSpaceDefaultButton));
        lineSpaceDefaultButton.setOnClickListener(new LeadingDefaultClickListener(this, lineSpace0Button, lineSpace1Button, lineSpace2Button));
        // The five buttons use ids ib_0, ib_1, ib_2, ib_4 and ib_5, which match theme values 0 to
        // 4 in the switch below.
        ImageView themeButton0 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_theme_layout_ib_0);
        ImageView themeButton1 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_theme_layout_ib_1);
        ImageView themeButton2 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_theme_layout_ib_2);
        ImageView themeButton3 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_theme_layout_ib_4);
        ImageView themeButton4 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_theme_layout_ib_5);
        this.readerView.hasSwiped = false;
        // A theme outside 0 to 4 leaves every theme button unselected.
        switch (this.readerView.bookActivity.getSettings().getTheme()) {
            case 0:
                themeButton0.setSelected(true);
                break;
            case 1:
                themeButton1.setSelected(true);
                break;
            case 2:
                themeButton2.setSelected(true);
                break;
            case 3:
                themeButton3.setSelected(true);
                break;
            case 4:
                themeButton4.setSelected(true);
                break;
            default:
                break;
        }
        // One listener instance serves all five theme buttons. It also receives the day/night
        // label.
        ThemeColorClickListener themeClickListener = new ThemeColorClickListener(this, dayNightText, themeButton0, themeButton1, themeButton2, themeButton3, themeButton4);
        themeButton0.setOnClickListener(themeClickListener);
        themeButton1.setOnClickListener(themeClickListener);
        themeButton2.setOnClickListener(themeClickListener);
        themeButton3.setOnClickListener(themeClickListener);
        themeButton4.setOnClickListener(themeClickListener);
        this.readerView.handler.sendEmptyMessage(2);
    }
}
