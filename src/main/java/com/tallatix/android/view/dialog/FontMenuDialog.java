/*
 * Bottom-anchored reader settings menu for FBReader covering font size, line spacing, background
 * theme, brightness and font choice. onCreate picks a window style from the status bar option and
 * takes the host activity as the reader, which onCreateView and every click handler then call
 * into. onCreateView inflates the panel, sizes the window, restores the current selections from
 * AppPreferences and wires this class and the brightness listeners. onClick saves each choice to
 * AppPreferences and applies it to the reader right away. getInstance hands out a shared instance
 * that onDestroy clears, and every dismissal switches the reader back to full screen.
 */
package com.tallatix.android.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tallatix.android.common.application.AppLibrary;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.reader.BookSettingFontActivity;
import com.tallatix.mitaoread.R;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

public class FontMenuDialog extends FullScreenDialogFragment implements View.OnClickListener {

    /**
     * Shared by getInstance, so repeated calls reuse one dialog until onDestroy sets this back to
     * null.
     */
    private static FontMenuDialog instance;

    /**
     * Font size bounds; each click moves fontSize by 2, so starting from 13, nine increases reach
     * 31.
     */
    private final int minFontSize = 13;
    private final int maxFontSize = 31;
    private final AppLibrary application;
    private ZLTextStyleCollection textStyleCollection; // 字体样式集合
    /**
     * Indexed by stored theme 0 to 4: theme n loads wallpaperPaths[n].
     */
    private String[] wallpaperPaths = {
            "wallpapers/bookbg0.jpg",
            "wallpapers/bookbg1.jpg",
            "wallpapers/bookbg2.jpg",
            "wallpapers/bookbg3.jpg",
            "wallpapers/bookbg4.jpg",
    };
    /**
     * Read once in the constructor, then changed and saved by the size buttons; line spacing is
     * computed from it.
     */
    private int fontSize;
    /**
     * Maps the stored line-space level 0 to 3 to 13, 15, 17 or 19, which the switch in
     * onCreateView then maps to a button to mark selected.
     */
    private int[] fontSizeSteps = {13, 15, 17, 19};
    /**
     * Line spacing is a factor times fontSize, truncated; the stored level 0 to 3 is the index
     * into this array.
     */
    public final float[] lineSpaceFactors = {0.4f, 0.7f, 0.9f, 1.1f};
    private TextView fontNameText; // 字体名称
    private ImageView fontLargeButton; // 字号放大
    private ImageView fontSmallButton; // 字号放小
    private ImageView themeButton0; // 颜色背景0
    private ImageView themeButton1; // 颜色背景1
    private ImageView themeButton2; // 颜色背景2
    /**
     * Despite their names, themeButton4 stands for stored theme 3 and themeButton5 for stored
     * theme 4.
     */
    private ImageView themeButton4; // 颜色背景3
    private ImageView themeButton5; // 颜色背景4

    /**
     * In the order listed, these buttons store levels 3, 2, 1 and 0; lineSpaceDefaultButton is
     * level 0.
     */
    private ImageView lineSpaceButton0; // 行间距1.1
    private ImageView lineSpaceButton1; // 行间距0.9
    private ImageView lineSpaceButton2; // 行间距0.7
    private ImageView lineSpaceDefaultButton; // 行间距0.4
    /**
     * Package-private so BrightnessSeekListener and SystemBrightnessListener can read and change
     * these views.
     */
    ToggleButton systemBrightnessToggle;// 亮度系统跟随
    SeekBar brightnessSeekBar;
    
    /**
     * The bar runs from 0 to maxProgress - brightnessStep = 95, and brightness is progress plus 5,
     * so values range from 5 to 100.
     */
    private final int brightnessStep = 5;
    private final int maxProgress = 100;

    private final ViewOptions viewOptions = new ViewOptions();

    /**
     * Package-private so the listeners can call the reader; it stays null until onCreate assigns
     * it.
     */
    FBReader reader;

    /**
     * fontSize is read only here, so a reused instance keeps its own count instead of rereading
     * preferences.
     */
    public FontMenuDialog() {
        super();
        fontSize = AppPreferences.getFontSize();
        application = (AppLibrary) AppLibrary.Instance();
    }

    /**
     * Creates the dialog lazily on the first call and returns that same object until onDestroy
     * resets the field.
     */
    public static FontMenuDialog getInstance() {
        if (instance == null) {
            instance = new FontMenuDialog();
        }
        return instance;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the status bar shown, a titled style is used; otherwise a fullscreen no-title
        // theme. setStyle has to run here, before the dialog is built.
        if (application.showStatusBar.getValue()) {
            setStyle(STYLE_NORMAL, R.style.dialog_full_title);
        } else {
            setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
        // Casts the host activity; onCreateView and onClick depend on this being set.
        reader = (FBReader) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the base dialog unchanged; its window is adjusted later in applyWindowLayout.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.book_menubar_font_layout, container, false);
        // By onCreateView the dialog already exists, so getDialog returns a window that can be
        // sized here.
        applyWindowLayout();
        textStyleCollection = viewOptions.getTextStyleCollection();
        fontLargeButton = (ImageView) view.findViewById(R.id.dialog_font_layout_btn_font_large); // 字号放大
        fontSmallButton = (ImageView) view.findViewById(R.id.dialog_font_layout_btn_font_small); // 字号放小
        // Only the reached bound disables a button: at 13 or below the small button is disabled,
        // at 31 or above the large one, and in between both stay enabled.
        if (fontSize <= minFontSize) {
            fontSmallButton.setEnabled(false);
        } else if (fontSize >= maxFontSize) {
            fontLargeButton.setEnabled(false);
        }
        
        themeButton0 = (ImageView) view.findViewById(R.id.dialog_theme_layout_ib_0);
        themeButton1 = (ImageView) view.findViewById(R.id.dialog_theme_layout_ib_1);
        themeButton2 = (ImageView) view.findViewById(R.id.dialog_theme_layout_ib_2);
        themeButton4 = (ImageView) view.findViewById(R.id.dialog_theme_layout_ib_4);
        themeButton5 = (ImageView) view.findViewById(R.id.dialog_theme_layout_ib_5);

        lineSpaceButton0 = (ImageView) view.findViewById(R.id.dialog_font_layout_btn_linespace0); // 行间距1.1
        lineSpaceButton1 = (ImageView) view.findViewById(R.id.dialog_font_layout_btn_linespace1); // 行间距0.9
        lineSpaceButton2 = (ImageView) view.findViewById(R.id.dialog_font_layout_btn_linespace2); // 行间距0.7
        lineSpaceDefaultButton = (ImageView) view.findViewById(R.id.dialog_font_layout_btn_linespace_default); // 行间距0.4

        // 字号放大,缩小
        fontLargeButton.setOnClickListener(this);
        fontSmallButton.setOnClickListener(this);
        // 颜色背景
        themeButton0.setOnClickListener(this);
        themeButton1.setOnClickListener(this);
        themeButton2.setOnClickListener(this);
        themeButton4.setOnClickListener(this);
        themeButton5.setOnClickListener(this);
        // 行间距
        lineSpaceButton0.setOnClickListener(this);
        lineSpaceButton1.setOnClickListener(this);
        lineSpaceButton2.setOnClickListener(this);
        lineSpaceDefaultButton.setOnClickListener(this);

        // 选中当前主题
        switch (AppPreferences.getTheme()) {
            // Stored theme 0 to 4 selects one button; 3 and 4 map to themeButton4 and
            // themeButton5.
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
                themeButton4.setSelected(true);
                break;
            case 4:
                themeButton5.setSelected(true);
                break;
            // Any other stored value marks button 1 selected, but nothing is written back to
            // preferences.
            default:
                themeButton1.setSelected(true);
                break;
        }

        // 选中当前行间距
        switch (fontSizeSteps[AppPreferences.getLineSpace()]) {
            // Level 0 gives 13 and selects the default button, 1 gives 15 and button2, 2 gives 17
            // and button1, and 3 gives 19 and button0. With the four values in fontSizeSteps, the
            // default branch is not reached.
            case 13:
                lineSpaceDefaultButton.setSelected(true);
                break;
            case 15:
                lineSpaceButton2.setSelected(true);
                break;
            case 17:
                lineSpaceButton1.setSelected(true);
                break;
            case 19:
                lineSpaceButton0.setSelected(true);
                break;
            default:
                lineSpaceButton2.setSelected(true);
                break;
        }
        // 空白处关闭
        view.setOnClickListener(new DismissMenuClickListener(this));
        brightnessSeekBar = (SeekBar) view.findViewById(R.id.dialog_brightness_layout_sb);
        // Max 95 with the +5 offset, so progress 0 is brightness 5 and progress 95 is brightness
        // 100.
        brightnessSeekBar.setMax(maxProgress - brightnessStep);
        systemBrightnessToggle = (ToggleButton) view.findViewById(R.id.dialog_brightness_layout_sb_big);
        if (AppPreferences.isCheckFollowSystem()) {
            systemBrightnessToggle.setChecked(true);
        } else {
            systemBrightnessToggle.setChecked(false);
        }
        if (reader.isDayModel) {// 日间模式显示日间模式的亮度
            // The stored value minus 5 gives the bar position: stored 60 shows progress 55. Day
            // and night modes keep separate values.
            brightnessSeekBar.setProgress(AppPreferences.getScreenLight() - brightnessStep);
        } else {// 夜间模式显示夜间模式的亮度
            brightnessSeekBar.setProgress(AppPreferences.getBrightnessNight() - brightnessStep);
        }
        // The listeners are attached after the initial setChecked and setProgress, so restoring
        // state does not fire them, save preferences or report events.
        systemBrightnessToggle.setOnCheckedChangeListener(new SystemBrightnessListener(this));
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));

        fontNameText = (TextView) view.findViewById(R.id.dialog_font_layout_btn_font_change);
        String fontName = AppPreferences.getFontName();
        // A null, empty or "default" font name shows the system font label.
        if (TextUtils.equals(fontName, "default") || TextUtils.isEmpty(fontName)) {// 初始值为系统字体
                fontNameText.setText("系统字体");
            } else {// 自定义字体
                fontNameText.setText(fontName);
            }
        fontNameText.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared reference makes the next getInstance call build a fresh dialog.
        instance = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (reader != null) {
            // Runs on every dismissal, whether by click, back key or touch outside, and returns
            // the reader to full screen.
            reader.switchFullScreen();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_font_layout_btn_font_large:// 设置字体放大
                // At 29, a click moves to 31 and re-enables both buttons; the large button is
                // disabled only by a further click made at 31.
                if (fontSize < maxFontSize) {
                    fontLargeButton.setEnabled(true);
                    fontSmallButton.setEnabled(true);
                    fontSize += 2;
                    AppPreferences.setFontSize(fontSize);
                    // The new size is not passed to the reader call; only the saved preference
                    // carries the value.
                    reader.changeFontSizeLarge();
                    AnalyticsEvents.reportEvent("reader_menu_type_addsize");
                } else {
                    fontLargeButton.setEnabled(false);
                    fontSmallButton.setEnabled(true);
                }
                break;
            case R.id.dialog_font_layout_btn_font_small:// 设置字体缩小
                // Mirrors the large button: at 15 a click moves to 13, and only a further click at
                // 13 disables the small button.
                if (fontSize > minFontSize) {
                    fontLargeButton.setEnabled(true);
                    fontSmallButton.setEnabled(true);
                    fontSize -= 2;
                    AppPreferences.setFontSize(fontSize);
                    AnalyticsEvents.reportEvent("reader_menu_type_cutssize");
                    reader.changeFontSizeSmall();
                } else {
                    fontLargeButton.setEnabled(true);
                    fontSmallButton.setEnabled(false);
                }
                break;
            case R.id.dialog_font_layout_btn_linespace0:// 设置行间距1.1
                AnalyticsEvents.reportEvent("reader_menu_type_leading1");
                // Spacing uses the current fontSize: at size 17, level 3 gives (int)(1.1*17) = 18,
                // and level 0 gives (int)(0.4*17) = 6.
                reader.setLineSpace((int) (lineSpaceFactors[3] * fontSize));
                // The stored level is read back in onCreateView through fontSizeSteps to choose
                // the selected button.
                AppPreferences.setLineSpace(3);
                setLineSpaceSelected(lineSpaceButton0, lineSpaceButton1, lineSpaceButton2, lineSpaceDefaultButton);
                break;
            case R.id.dialog_font_layout_btn_linespace1:// 设置行间距0.9
                AnalyticsEvents.reportEvent("reader_menu_type_leading2");
                reader.setLineSpace((int) (lineSpaceFactors[2] * fontSize));
                AppPreferences.setLineSpace(2);
                setLineSpaceSelected(lineSpaceButton1, lineSpaceButton0, lineSpaceButton2, lineSpaceDefaultButton);
                break;
            case R.id.dialog_font_layout_btn_linespace2:// 设置行间距0.7
                AnalyticsEvents.reportEvent("reader_menu_type_leading3");
                reader.setLineSpace((int) (lineSpaceFactors[1] * fontSize));
                AppPreferences.setLineSpace(1);
                setLineSpaceSelected(lineSpaceButton2, lineSpaceButton0, lineSpaceButton1, lineSpaceDefaultButton);
                break;
            case R.id.dialog_font_layout_btn_linespace_default:// 设置行间距0.4
                AnalyticsEvents.reportEvent("reader_menu_type_leading4");
                reader.setLineSpace((int) (lineSpaceFactors[0] * fontSize));
                AppPreferences.setLineSpace(0);
                setLineSpaceSelected(lineSpaceDefaultButton, lineSpaceButton0, lineSpaceButton1, lineSpaceButton2);
                break;
            case R.id.dialog_font_layout_btn_font_change:// 设置字体样式
                // Dismissing first triggers onDismiss and its full-screen switch before the font
                // activity opens over the reader.
                dismiss();
                Intent myIntent = new Intent(reader, BookSettingFontActivity.class);
                // The extras mark where the font screen was opened from and pass the current day
                // or night mode.
                myIntent.putExtra("isFromMyBookActivity", true);
                myIntent.putExtra("isDayModel", reader.isDayModel);
                reader.startActivity(myIntent);
                AnalyticsEvents.reportEvent("reader_menu_type_changetype");
                break;
            // Each theme click saves its index, marks only its own button, loads the wallpaper at
            // that index and sets the text color; themes 0 to 3 use black text.
            case R.id.dialog_theme_layout_ib_0:// 设置背景颜色0
                AnalyticsEvents.reportEvent("reader_menu_type_color1");
                AppPreferences.setTheme(0);
                setThemeSelected(themeButton0, themeButton1, themeButton2, themeButton4, themeButton5);
                reader.changeWallPager(wallpaperPaths[0]);
                reader.changeRegularText(new ZLColor(0, 0, 0), false);
                break;
            case R.id.dialog_theme_layout_ib_1:// 设置背景颜色1
                AnalyticsEvents.reportEvent("reader_menu_type_color2");
                AppPreferences.setTheme(1);
                setThemeSelected(themeButton1, themeButton0, themeButton2, themeButton4, themeButton5);
                reader.changeWallPager(wallpaperPaths[1]);
                reader.changeRegularText(new ZLColor(0, 0, 0), false);
                break;
            case R.id.dialog_theme_layout_ib_2:// 设置背景颜色2
                AnalyticsEvents.reportEvent("reader_menu_type_color3");
                AppPreferences.setTheme(2);
                setThemeSelected(themeButton2, themeButton0, themeButton1, themeButton4, themeButton5);
                reader.changeWallPager(wallpaperPaths[2]);
                reader.changeRegularText(new ZLColor(0, 0, 0), false);
                break;
            case R.id.dialog_theme_layout_ib_4:// 设置背景颜色3
                AnalyticsEvents.reportEvent("reader_menu_type_color4");
                AppPreferences.setTheme(3);
                setThemeSelected(themeButton4, themeButton0, themeButton1, themeButton2, themeButton5);
                reader.changeWallPager(wallpaperPaths[3]);
                reader.changeRegularText(new ZLColor(0, 0, 0), false);
                break;
            case R.id.dialog_theme_layout_ib_5:// 设置背景颜色4
                AnalyticsEvents.reportEvent("reader_menu_type_color5");
                AppPreferences.setTheme(4);
                setThemeSelected(themeButton5, themeButton0, themeButton1, themeButton2, themeButton4);
                reader.changeWallPager(wallpaperPaths[4]);
                // Theme 4 passes a single int color instead of an RGB triple.
                reader.changeRegularText(new ZLColor(-5599134), false);
                break;
            // Any other view id is ignored.
            default:
        }
    }

    /**
     * Marks the first argument selected and clears the other three; callers pass the clicked
     * button first.
     */
    private void setLineSpaceSelected(ImageView lineSpaceBarOne, ImageView lineSpaceBarTwo, ImageView lineSpaceBarThree, ImageView lineSpaceBarFour) {
        lineSpaceBarOne.setSelected(true);
        lineSpaceBarTwo.setSelected(false);
        lineSpaceBarThree.setSelected(false);
        lineSpaceBarFour.setSelected(false);
    }

    /**
     * Same pattern for five theme buttons: the clicked button comes first and the rest are
     * cleared.
     */
    private void setThemeSelected(ImageView themeOne, ImageView themeTwo, ImageView themeThree, ImageView themeFour, ImageView themeFive) {
        themeOne.setSelected(true);
        themeTwo.setSelected(false);
        themeThree.setSelected(false);
        themeFour.setSelected(false);
        themeFive.setSelected(false);
    }

    /**
     * 窗口布局设置
     */
    private void applyWindowLayout() {
        // Touching outside and pressing back both close the dialog, which runs onDismiss and the
        // full-screen switch.
        getDialog().setCanceledOnTouchOutside(true);// 空白处点击
        getDialog().setCancelable(true);// 返回键终止
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The panel fills the width, takes its content's height and sits at the bottom; the
        // transparent background shows only the inflated panel.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);// 底部显示
        window.setWindowAnimations(R.style.menubar_anim);// 设置动画
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }
}
