/*
 * Settings screen for the reader, opened either with a book open or, when EXTRA_IS_FROM_MY_BOOK is
 * true, without one. initData builds tables from stored setting values to radio button positions.
 * initViews then reads the current values from BookActivity and AppPreferences, shows them in the
 * controls, and attaches the radio group listeners only after that. Toggle changes are written at
 * once to AppPreferences, the shared AppLibrary options or the BookActivity settings, depending on
 * the toggle, and each change sets settingsChanged; onBackPressed uses that flag to ask the reader
 * to redraw. Screen-off choices go through a WRITE_SETTINGS permission flow, and
 * refreshScreenOffTime puts that group back to the stored value after an EventBus string event or
 * a never-ask-again result.
 */
package com.tallatix.android.view.reader;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallatix.android.common.application.AppLibrary;
import com.tallatix.android.common.events.ActivityStack;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.permission.PermissionSettingsHelper;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDCheckableImageView;
import com.tallatix.mitaoread.R;

import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLKeyBindings;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class BookSettingActivity extends BaseActivity implements View.OnClickListener, TDCheckableImageView.OnCheckedChangeListener {
    /**
     * Intent extra read here and by BookSettingFontActivity; true hides the chapter cache and flip
     * mode options and skips reading settings from BookActivity.
     */
    public static final String EXTRA_IS_FROM_MY_BOOK = "isFromMyBookActivity";

    private View chapterCacheTopSpace;
    private RadioGroup flipModeGroup, screenOffTimeGroup, chapterCacheGroup;
    private TDCheckableImageView toggleOnlyWifiDownload;
    private TDCheckableImageView toggleShowStatusBar;
    private TDCheckableImageView toggleVolumeFlip;
    private TDCheckableImageView toggleFlipMode;
    private TDCheckableImageView toggleAutoBuyNext;
    private Button resetSettingButton;
    private View chapterCacheOptionLayout;
    private View flipModeOptionLayout;
    private View volumeFlipTopDivider;
    private TextView flipModeText;

    /**
     * Each table maps a stored setting value to the position of its button in the matching radio
     * group. SparseIntArray.get returns 0 for a key that is not present, so an unknown value
     * selects the first child.
     */
    private SparseIntArray flipModeIndexes, screenOffTimeIndexes, chapterCacheIndexes;
    private BookInfo bookInfo;
    private BookSettingInfo bookSettingInfo;
    /**
     * Key binding table used by the volume toggle and by reset; it binds the volume keys to named
     * reader actions, or to "none".
     */
    private ZLKeyBindings keyBindings = new ZLKeyBindings();
    private final AppLibrary appConfig = (AppLibrary) AppLibrary.Instance();
    private ViewOptions viewOptions = new ViewOptions();
    BookActivity bookActivity;
    boolean fromMyBook;
    /**
     * Set by any toggle change or by the reset button; onBackPressed reads it and clears it to
     * decide whether the reader must be told.
     */
    boolean settingsChanged = false;
    /**
     * Last value placed in the screen-off group by setScreenOffTimeSelection; saveScreenOnTime
     * stores whatever this field holds.
     */
    int screenOffTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setComeFromFullscreenTheme();
        setContentView(R.layout.book_setting_activity);
        // Reads from this instance below are wrapped in try blocks or skipped when fromMyBook is
        // set.
        bookActivity = BookActivity.getInstance();

        // initData must run first, because initViews reads fromMyBook and the index tables that
        // initData fills.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Undoes the register call in initViews, so no events are delivered after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData(){
        fromMyBook = getIntent().getBooleanExtra(EXTRA_IS_FROM_MY_BOOK, false);
        flipModeIndexes = new SparseIntArray();
        flipModeIndexes.put(0,0);
        flipModeIndexes.put(1,1);
        flipModeIndexes.put(2,2);
        flipModeIndexes.put(3,3);
        screenOffTimeIndexes = new SparseIntArray();
        // Keys are stored screen-off values and values are child positions: a stored 5 selects
        // child 1, and 0 selects child 3.
        screenOffTimeIndexes.put(0,3);
        screenOffTimeIndexes.put(2, 0);
        screenOffTimeIndexes.put(5, 1);
        screenOffTimeIndexes.put(10, 2);
        chapterCacheIndexes = new SparseIntArray();
        // Cache counts 0, 5 and 10 map to the first, second and third chapter cache buttons.
        chapterCacheIndexes.put(0,0);
        chapterCacheIndexes.put(5, 1);
        chapterCacheIndexes.put(10, 2);
    }

    private void initViews() {
        // Events arrive in onEventMainThread until onDestroy unregisters.
        EventBus.getDefault().register(this);
        chapterCacheTopSpace = findViewById(R.id.chapter_cache_top_space);
        flipModeText = (TextView) findViewById(R.id.flip_mode_text);
        volumeFlipTopDivider = findViewById(R.id.volume_flip_top_divider);
        chapterCacheOptionLayout = findViewById(R.id.chapter_cache_option_layout);
        flipModeOptionLayout = findViewById(R.id.flip_mode_option_layout);
        flipModeGroup = (RadioGroup)findViewById(R.id.flip_mode_group);
        screenOffTimeGroup = (RadioGroup)findViewById(R.id.screen_off_time_group);
        chapterCacheGroup = (RadioGroup)findViewById(R.id.chapter_cache_group);
        toggleOnlyWifiDownload = (TDCheckableImageView) findViewById(R.id.toggle_only_wifi_download);
        toggleShowStatusBar = (TDCheckableImageView) findViewById(R.id.toggle_show_status_bar);
        toggleVolumeFlip = (TDCheckableImageView) findViewById(R.id.toggle_volume_flip);
        toggleFlipMode = (TDCheckableImageView) findViewById(R.id.toggle_flip_mode);
        toggleAutoBuyNext = (TDCheckableImageView) findViewById(R.id.toggle_auto_buy_next);
        resetSettingButton = (Button) findViewById(R.id.button_reset_setting);

        toggleOnlyWifiDownload.setOnCheckedChangeListener(this);
        toggleShowStatusBar.setOnCheckedChangeListener(this);
        toggleVolumeFlip.setOnCheckedChangeListener(this);
        toggleFlipMode.setOnCheckedChangeListener(this);
        toggleAutoBuyNext.setOnCheckedChangeListener(this);
        resetSettingButton.setOnClickListener(this);
        findViewById(R.id.screen_off_time_radio_0).setOnClickListener(this);
        findViewById(R.id.screen_off_time_radio_1).setOnClickListener(this);
        findViewById(R.id.screen_off_time_radio_2).setOnClickListener(this);
        findViewById(R.id.screen_off_time_radio_3).setOnClickListener(this);

        // With no open book, the chapter cache and flip mode sections and their separators are
        // hidden, and their values are never read.
        if (fromMyBook) {
            chapterCacheOptionLayout.setVisibility(View.GONE);
            chapterCacheTopSpace.setVisibility(View.GONE);
            flipModeOptionLayout.setVisibility(View.GONE);
            volumeFlipTopDivider.setVisibility(View.GONE);
            flipModeText.setVisibility(View.GONE);
        } else {
            // Fallback values kept if reading BookActivity throws, since the catch only logs. With
            // them, flip mode 1 is selected, and the cache value 5 selects child 1.
            int flipPageModel = 1 ;
            int cachingChapterNum = 5;
            boolean isWifiSaveChapters = false ;
            try {
                bookInfo = bookActivity.getReaderController().getBookInfo();
                bookSettingInfo = bookActivity.getSettings();
                flipPageModel = bookSettingInfo.getFlipPageModel();
                cachingChapterNum = bookSettingInfo.getCachingChapterNum();
                isWifiSaveChapters = bookSettingInfo.isWifiSaveChapters();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setFlipModeSelection(flipPageModel);
            toggleOnlyWifiDownload.setCheckedState(isWifiSaveChapters,true);
            // Auto buy is stored per book id, so it shows unchecked whenever bookInfo could not be
            // read.
            toggleAutoBuyNext.setCheckedState(bookInfo != null && AppPreferences.getAutoPayBoolean(bookInfo.getBookId()),true);
            setChapterCacheSelection(cachingChapterNum);
        }

        // These four settings come from AppPreferences in both modes.
        toggleShowStatusBar.setCheckedState(AppPreferences.isStatebarShown(),true);
        toggleVolumeFlip.setCheckedState(AppPreferences.isFlipVolume(),true);
        setScreenOffTimeSelection(AppPreferences.getKeepScreenOnTime());
        toggleFlipMode.setCheckedState(AppPreferences.isLeftFlipPageMode(),true);

        // Group listeners are attached only after the initial selections above, so restoring
        // stored values does not fire them.
        flipModeGroup.setOnCheckedChangeListener(new FlipModeChangeListener(this));
        screenOffTimeGroup.setOnCheckedChangeListener(new ScreenOffTimeChangeListener(this));
        chapterCacheGroup.setOnCheckedChangeListener(new ChapterCacheChangeListener(this));
    }

    private void setScreenOffTimeSelection(int time) {
        screenOffTime = time;
        // Precondition: the group's children must be RadioButtons, laid out in the order given by
        // screenOffTimeIndexes. Once initViews has attached the group listener, setChecked here
        // triggers that listener.
        RadioButton btn = (RadioButton) screenOffTimeGroup.getChildAt(screenOffTimeIndexes.get(time));
        btn.setChecked(true);
    }

    private void setChapterCacheSelection(int nums) {
        View btn = chapterCacheGroup.getChildAt(chapterCacheIndexes.get(nums));
        // RadioGroup selects by view id, so the child at the mapped position supplies it; an
        // unmapped count falls back to child 0.
        chapterCacheGroup.check(btn.getId());
    }

    private void setFlipModeSelection(int mode) {
        try {
            // Any exception, such as a null child for the index, is swallowed, and the selection
            // stays as it was.
            View btn = flipModeGroup.getChildAt(flipModeIndexes.get(mode));
            flipModeGroup.check(btn.getId());
        } catch (Exception e) {
        }
    }

    @Override
    public void onClickBack(View backBtn) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnalyticsEvents.reportEvent("reader_menu_setting_return");
        // Only when something changed: the task_readsetting preference is set, then the reader is
        // told to redraw. Without a book this is an EventBus string event plus a toast; with one
        // it is a direct call to BookActivity.
        if (settingsChanged) {
            AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("task_readsetting"), true);
            // Cleared so that a second back press on the same instance does not notify again.
            settingsChanged = false;
            if (fromMyBook)  {
                EventBus.getDefault().post("event_fbreader_repaint_Page");
                AppUtils2.showToast(getString(R.string.menu_book_setting_change_successful), false);
            } else {
                bookActivity.onSettingsChanged();
            }
        }
    }

    @Override
    public void onToggleCheckedChanged(@NotNull View view, boolean isChecked) {
        // Any toggle counts as a change, even one that puts back the previous value.
        settingsChanged = true;
        switch (view.getId()) {
            case R.id.toggle_only_wifi_download://wifi下载
                if (isChecked) {
                    AnalyticsEvents.reportEvent("reader_menu_setting_cacheinwifi_on");
                } else {
                    AnalyticsEvents.reportEvent("reader_menu_setting_cacheinwifi_off");
                }
                // The wifi-only choice is stored only in the BookActivity settings, not in
                // AppPreferences.
                bookActivity.getSettings().setWifiSaveChapters(isChecked);
                break;
            case R.id.toggle_show_status_bar://状态栏
                if (isChecked) {
                    AnalyticsEvents.reportEvent("reader_menu_setting_statuson");
                } else {
                    AnalyticsEvents.reportEvent("reader_menu_setting_statusoff");
                }
                // The status bar state goes to three places: the shared AppLibrary option,
                // AppPreferences and, with an open book, the book settings.
                appConfig.showStatusBar.setValue(isChecked);
                AppPreferences.setStatebarShown(isChecked);
                if (!fromMyBook) {
                    bookActivity.getSettings().setStatebar(isChecked);
                }
                break;
            case R.id.toggle_volume_flip://音量键翻页
                if (isChecked) {
                    AnalyticsEvents.reportEvent("reader_menu_setting_volumekeyon");
                    // Binding names are reader action identifiers. Binding "none" takes those
                    // actions off the volume keys.
                    keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "volumeKeyScrollForward");
                    keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "volumeKeyScrollBackward");
                } else {
                    AnalyticsEvents.reportEvent("reader_menu_setting_volumekeyoff");
                    keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "none");
                    keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "none");
                }
                AppPreferences.setFlipVolume(isChecked);
                if (!fromMyBook) {
                    bookActivity.getSettings().setFilpVolume(isChecked);
                }
                break;
            case R.id.toggle_flip_mode://左右翻转
                if (!fromMyBook) {
                    bookActivity.getSettings().setLeftFlipPageMode(isChecked);
                }
                if (isChecked) {
                    AnalyticsEvents.reportEvent("reader_menu_setting_leftflipon");
                } else {
                    AnalyticsEvents.reportEvent("reader_menu_setting_leftflipoff");
                }
                AppPreferences.setLeftFlipPageMode(isChecked);
                break;
            case R.id.toggle_auto_buy_next://自动购买下一章
                if (isChecked) {
                    AnalyticsEvents.reportEvent("reader_menu_setting_AutoOrderingOn");
                } else {
                    AnalyticsEvents.reportEvent("reader_menu_setting_AutoOrderingOff");
                }
                // Stored per book, under the id of the bookInfo read in initViews.
                AppPreferences.setAutoPayBoolean(bookInfo.getBookId(), isChecked);
                break;
        }
    }

    /**
     * 点击按钮事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.screen_off_time_radio_0:
            case R.id.screen_off_time_radio_1:
            case R.id.screen_off_time_radio_2:
            case R.id.screen_off_time_radio_3:
                // Settings.System.canWrite reports whether the app may change system settings.
                // Without that right, a dialog is shown first, and its button starts the same
                // request.
                if(!Settings.System.canWrite(this)){
                    PermissionSettingsHelper.showPermissionDialog(BookSettingActivity.this, (dialog, which) -> {
                        WriteSettingsPermission.requestWriteSettings(BookSettingActivity.this);
                    });
                }else {
                    WriteSettingsPermission.requestWriteSettings(BookSettingActivity.this);
                }
                break;
            // Reset updates the controls and writes defaults to AppPreferences. With an open book,
            // BookActivity.reloadSettings supplies the toggle values that are shown.
            case R.id.button_reset_setting: {
                settingsChanged = true;
                AnalyticsEvents.reportEvent("reader_menu_setting_resetting");
                if (fromMyBook) {
                    // Without a book the toggle defaults are fixed: volume paging on, left flip
                    // off and status bar hidden, the same as the preference writes below.
                    toggleVolumeFlip.setChecked(true);
                    toggleFlipMode.setChecked(false);
                    toggleShowStatusBar.setChecked(false);
                } else {
                    bookActivity.reloadSettings();
                    // An empty id is used when the book cannot be read, and the auto pay reset
                    // then goes to that key.
                    String bookId = "";
                    try {
                        bookId = bookActivity.getReaderController().getBookInfo().getBookId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppPreferences.setAutoPayBoolean(bookId, false);
                    // Flip mode 1 and cache value 5 (child 1) are the same defaults as the
                    // fallbacks in initViews.
                    setFlipModeSelection(1);
                    View btn = chapterCacheGroup.getChildAt(chapterCacheIndexes.get(5));
                    chapterCacheGroup.check(btn.getId());
                    //UI
                    toggleOnlyWifiDownload.setChecked(bookActivity.getSettings().isWifiSaveChapters());
                    toggleShowStatusBar.setChecked(bookActivity.getSettings().isStatebar());
                    toggleVolumeFlip.setChecked(bookActivity.getSettings().isFilpVolume());
                    toggleFlipMode.setChecked(bookActivity.getSettings().isLeftFlipPageMode());
                    toggleAutoBuyNext.setChecked(AppPreferences.getAutoPayBoolean(bookId));
                }
                // The steps from here apply in both modes, after the per-mode updates above.
                keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "volumeKeyScrollForward");
                keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "volumeKeyScrollBackward");
                AppPreferences.setFlipVolume(true);
                AppPreferences.setLeftFlipPageMode(false);
                appConfig.showStatusBar.setValue(false);
                AppPreferences.setStatebarShown(false);
                appConfig.batteryLevelToTurnScreenOff.setValue(5);
                AppPreferences.setKeepScreenOnTime(5);
                // Child 1 is the button for value 5, because screenOffTimeIndexes maps 5 to 1;
                // this matches setKeepScreenOnTime(5).
                View btn = screenOffTimeGroup.getChildAt(1);
                screenOffTimeGroup.check(btn.getId());
                //系统字体设置
                AppPreferences.setFontSize(20);
                AppPreferences.setTypeface("default");
                AppPreferences.setFontName("default");

                ActivityStack.getInstance().updateDayNightViews();
                AppPreferences.setNightMode(false);

                viewOptions.ColorProfileName.setValue("defaultLight");
                AppPreferences.setTheme(1);
                AppPreferences.setLineSpace(0);
                AppPreferences.setCheckFollowSystem(true);
                AppPreferences.setScreenLight(-1);
                AppPreferences.setSpeakerType("1");
                AppPreferences.setSpeakSpeed(5);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed on with its request code, so WriteSettingsPermission can pick out
        // its own.
        WriteSettingsPermission.handlePermissionResult(this, requestCode);
    }

    @NeedsPermission(Manifest.permission.WRITE_SETTINGS)
    public void saveScreenOnTime() {
        // Both branches write the value to AppPreferences and to AppLibrary; only with an open
        // book does it also go into the book settings.
        if (fromMyBook) {
            appConfig.batteryLevelToTurnScreenOff.setValue(screenOffTime);
            AppPreferences.setKeepScreenOnTime(screenOffTime);
        } else {
            bookActivity.getSettings().setKeepScreenOnTime(screenOffTime);
            AppPreferences.setKeepScreenOnTime(screenOffTime);
            appConfig.batteryLevelToTurnScreenOff.setValue(screenOffTime);
        }
    }

    @OnShowRationale(Manifest.permission.WRITE_SETTINGS)
    public void showWriteSettingsRationale(PermissionRequest request) {

    }

    @OnPermissionDenied(Manifest.permission.WRITE_SETTINGS)
    public void onWriteSettingsDenied() {

    }

    @OnNeverAskAgain(Manifest.permission.WRITE_SETTINGS)
    public void onWriteSettingsNeverAskAgain() {
        // Once the permission is permanently refused, the group is put back to the stored value,
        // so it does not show a choice that was never saved.
        refreshScreenOffTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String action) {
        // Other string events on the bus are ignored here.
        if (TextUtils.equals("event_booksetting_savescreenontime", action)) {
            refreshScreenOffTime();
        }
    }

    public void refreshScreenOffTime() {
        int time = AppPreferences.getKeepScreenOnTime();
        // Compares the button for the stored value with the checked one. Example: stored 10 maps
        // to child 2; if child 0 is checked, they differ and the group is reset.
        boolean hasCompare = screenOffTimeGroup.getChildAt(screenOffTimeIndexes.get(time)).getId() == screenOffTimeGroup.getCheckedRadioButtonId();
        if (!hasCompare){
            // The tag is set before the check changes, so it is already on the group when the
            // change listener runs.
            screenOffTimeGroup.setTag(-2);
            setScreenOffTimeSelection(time);
        }
    }
}
