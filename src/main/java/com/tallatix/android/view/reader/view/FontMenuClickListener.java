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

/**
 * Builds a fresh font, brightness and theme panel on every click and wires its controls. The three
 * menu buttons act as a tab group: only the clicked one stays selected.
 */
class FontMenuClickListener implements View.OnClickListener {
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
        // The new panel replaces tipView, and bottomLayout is cleared alongside it.
        this.readerView.tipView = View.inflate(this.readerView.bookActivity, R.layout.book_menubar_font_layout, null);
        this.readerView.bottomLayout = null;
        this.readerView.tipView.findViewById(R.id.font_top).setOnClickListener(new CloseFontMenuClickListener(this));
        SeekBar seekBar = (SeekBar) this.readerView.tipView.findViewById(R.id.dialog_brightness_layout_sb);
        TextView textView = (TextView) this.readerView.tipView.findViewById(R.id.menu_auto_flip);
        CheckedTextView checkedTextView = (CheckedTextView) this.readerView.tipView.findViewById(R.id.menu_day_night);
        TextView textView2 = (TextView) this.readerView.tipView.findViewById(R.id.menu_book_more_setting);
        // The label names the mode a tap switches to, so it is the inverse of the current state.
        checkedTextView.setChecked(this.readerView.nightMode);
        checkedTextView.setText(this.readerView.nightMode ? "日间模式" : "夜间模式");
        // Stored brightness spans 5 to 100 and the bar spans 0 to 95, offset by 5. For example, a
        // stored 60 shows as progress 55. Night and day keep separate values.
        seekBar.setMax(95);
        if (this.readerView.bookActivity.getSettings().isNightMode()) {
            seekBar.setProgress(this.readerView.bookActivity.getSettings().getBrightnessNight() - 5);
        } else {
            seekBar.setProgress(this.readerView.bookActivity.getSettings().getBrightness() - 5);
        }
        ToggleButton toggleButton = (ToggleButton) this.readerView.tipView.findViewById(R.id.dialog_brightness_layout_sb_big);
        // This runs before the listeners below are attached, so any state it sets triggers neither
        // of them.
        this.readerView.applySystemLight(this.readerView.bookActivity.getSettings().isCheckFollowSystem(), toggleButton, this.readerView.bookActivity.getSettings().getTheme(), seekBar);
        toggleButton.setOnCheckedChangeListener(new SystemLightSwitchListener(this, toggleButton, seekBar));
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this, seekBar, toggleButton));
        ImageView imageView = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_font_small);
        ImageView imageView2 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_font_large);
        TextView textView3 = (TextView) this.readerView.tipView.findViewById(R.id.font_size_value);
        textView3.setText(String.valueOf(this.readerView.bookActivity.getSettings().getFontSize()));
        imageView.setOnClickListener(new FontSizeDecreaseListener(this, textView3, imageView2, imageView));
        imageView2.setOnClickListener(new FontSizeIncreaseListener(this, textView3, imageView2, imageView));
        textView.setOnClickListener(new AutoFlipClickListener(this));
        checkedTextView.setOnClickListener(new NightModeClickListener(this, checkedTextView));
        textView2.setOnClickListener(new BookSettingClickListener(this));
        // Sizes are bounded 13 to 32. Decrease is disabled at 13 or below, and increase is
        // disabled at 32 or above.
        int fontSize = this.readerView.bookActivity.getSettings().getFontSize();
        if (fontSize > 13) {
            imageView.setEnabled(true);
        } else {
            imageView.setEnabled(false);
        }
        if (fontSize < 32) {
            imageView2.setEnabled(true);
        } else {
            imageView2.setEnabled(false);
        }
        this.readerView.titleView = (TextView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_font_change);
        // The "default" style shows the system-font label. Otherwise the stored font name is
        // shown.
        if (TextUtils.equals(AppPreferences.loadBookSettings().getFontStyle(), "default")) {
            this.readerView.titleView.setText("系统字体");
        } else {
            this.readerView.titleView.setText(AppPreferences.loadBookSettings().getFontName());
        }
        this.readerView.titleView.setOnClickListener(new FontTypeClickListener(this));
        ImageView imageView3 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_linespace0);
        ImageView imageView4 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_linespace1);
        ImageView imageView5 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_linespace2);
        ImageView imageView6 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_font_layout_btn_linespace_default);
        // Stored values map inversely to the view ids: 0 is default, 1 is linespace2, 2 is
        // linespace1, and 3 is linespace0. Unknown values select linespace2, the same as value 1.
        switch (this.readerView.bookActivity.getSettings().getLineSpace()) {
            case 0:
                imageView6.setSelected(true);
                break;
            case 1:
                imageView5.setSelected(true);
                break;
            case 2:
                imageView4.setSelected(true);
                break;
            case 3:
                imageView3.setSelected(true);
                break;
            default:
                imageView5.setSelected(true);
                break;
        }
        // Each listener receives the other three buttons so it can deselect them.
        imageView3.setOnClickListener(new LeadingLittleClickListener(this, imageView4, imageView5, imageView6));
        imageView4.setOnClickListener(new LeadingMiddleClickListener(this, imageView3, imageView5, imageView6));
        imageView5.setOnClickListener(new LeadingLargeClickListener(this, imageView3, imageView4, imageView6));
        imageView6.setOnClickListener(new LeadingDefaultClickListener(this, imageView3, imageView4, imageView5));
        ImageView imageView7 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_theme_layout_ib_0);
        ImageView imageView8 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_theme_layout_ib_1);
        ImageView imageView9 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_theme_layout_ib_2);
        ImageView imageView10 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_theme_layout_ib_4);
        ImageView imageView11 = (ImageView) this.readerView.tipView.findViewById(R.id.dialog_theme_layout_ib_5);
        this.readerView.hasSwiped = false;
        // Themes 0 to 4 map to ib_0, ib_1, ib_2, ib_4 and ib_5. Any other value leaves no theme
        // selected.
        switch (this.readerView.bookActivity.getSettings().getTheme()) {
            case 0:
                imageView7.setSelected(true);
                break;
            case 1:
                imageView8.setSelected(true);
                break;
            case 2:
                imageView9.setSelected(true);
                break;
            case 3:
                imageView10.setSelected(true);
                break;
            case 4:
                imageView11.setSelected(true);
                break;
            default:
                break;
        }
        // One listener is shared by all five buttons. It holds every button plus the night-mode
        // toggle so it can update them together.
        ThemeColorClickListener themeClickListener = new ThemeColorClickListener(this, checkedTextView, imageView7, imageView8, imageView9, imageView10, imageView11);
        imageView7.setOnClickListener(themeClickListener);
        imageView8.setOnClickListener(themeClickListener);
        imageView9.setOnClickListener(themeClickListener);
        imageView10.setOnClickListener(themeClickListener);
        imageView11.setOnClickListener(themeClickListener);
        // Sent last, after every control in the panel is bound.
        this.readerView.handler.sendEmptyMessage(2);
    }
}
