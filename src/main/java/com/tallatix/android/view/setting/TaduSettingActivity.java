/*
 * Hosts the app's settings rows and routes each click. Push settings and about open activities,
 * reading style opens a browser page, and recommend calls AppUtils2.shareApp. Feedback checks
 * network and login first, check-update runs the version check unless AppUpdater reports a run,
 * and clear-cache deletes three WebView cache directories. AppPreferences backs the WiFi
 * auto-download box, the start-position radio group and the new-version badge. The cache size
 * shown is computed at creation, and an empty size text makes the clear-cache row do nothing.
 */
package com.tallatix.android.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.events.AppUpdater;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.Constants;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.FeedBackTXActivity;
import com.tallatix.android.view.dialog.ProgressDialog;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * setting page
 * 程序设置页面
 *
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/activity/app_setting")
public class TaduSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Boolean intent extra; true asks for the new-version badge and persists that request.
     */
    public static final String SHOW_VERSION_NEW_EXTRA = "is_show_version_new";
    private FrameLayout pushLayout;
    private FrameLayout friendsLayout;
    private FrameLayout feedbackLayout;
    private FrameLayout aboutLayout;
    private RelativeLayout checkUpdateLayout;
    private FrameLayout readLikeLayout;
    private TextView aboutTextView;
    private View versionBadge;
    private int readingPreference;
    private FrameLayout clearCacheLayout;
    /** 缓存大小 */
    TextView cacheSizeTextView;
    /** 清理缓存进度条 */
    private ProgressDialog clearingDialog;
    private CheckBox wifiAutoCheckBox;
    private boolean showVersionNew;
    /**
     * Compared against the incoming request code in onActivityResult.
     */
    final int requestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tadu_setting_activity);
        initViews();
    }

    /**
     * The extra is read first because updateVersionBadge, which runs last, depends on it.
     */
    private void initViews() {
        showVersionNew = getIntent().getBooleanExtra(SHOW_VERSION_NEW_EXTRA, false);
        aboutTextView = (TextView) findViewById(R.id.dialog_tadu_setting_layout_tv_about);
        readLikeLayout = (FrameLayout) findViewById(R.id.dialog_tadu_setting_layout_fm_readLike);
        pushLayout = (FrameLayout) findViewById(R.id.dialog_tadu_setting_layout_fm_push);
        friendsLayout = (FrameLayout) findViewById(R.id.dialog_tadu_setting_layout_fm_friends);
        feedbackLayout = (FrameLayout) findViewById(R.id.dialog_tadu_setting_layout_fm_feedback);
        aboutLayout = (FrameLayout) findViewById(R.id.dialog_tadu_setting_layout_fm_about);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.dialog_tadu_setting_layout_checkupdate);
        versionBadge = findViewById(R.id.version_badge);
        clearCacheLayout = (FrameLayout) findViewById(R.id.dialog_tadu_setting_layout_fm_clearcache);
        cacheSizeTextView = (TextView) findViewById(R.id.tv_applicationcache);
        // 推送不可用时隐藏推送消息设置
        if (!AppUtils2.isPushEnabled()) {
            pushLayout.setVisibility(View.GONE);
        }

        // Formats the about label with the app_name string from com.qq.e.R rather than the app's
        // own R.
        aboutTextView.setText(getString(R.string.menu_setting_about, getString(com.qq.e.R.string.app_name)));
        // This is blank when the three directories are empty, which clearCache treats as nothing
        // to clear.
        cacheSizeTextView.setText(calculateCacheSize());

        // OnClick listeners
        readLikeLayout.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        readingPreference = AppPreferences.getAppFlagInt("isReadingPreference");
        wifiAutoCheckBox = (CheckBox) findViewById(R.id.cb_wifi_auto);
        // Auto-download defaults to on when no value is stored.
        wifiAutoCheckBox.setChecked(AppPreferences.getAppFlagBoolean("isautodownload", true));
        wifiAutoCheckBox.setOnCheckedChangeListener(new WifiAutoDownloadListener(this));

        RadioGroup positionSelect = (RadioGroup) findViewById(R.id.the_main_position_select);
        // A stored 0 checks the bookshelf option and 1 the bookstore option; any other value
        // leaves the group as the layout sets it.
        switch (AppPreferences.getAppFlagIntAlt("themainposition", 0)){
            case 0 :
                positionSelect.check(R.id.rb_bookshelf);
                break;
            case 1 :
                positionSelect.check(R.id.rb_bookstore);
                break;
        }
        // The listener is attached after the initial check, so restoring the stored choice does
        // not fire it.
        positionSelect.setOnCheckedChangeListener(new ReadingPositionListener(this));

        updateVersionBadge();
    }

    /**
     * 显示新版本小红点
     */
    private void updateVersionBadge() {
        // Persisting the flag keeps the badge on across later visits, even without the extra,
        // until the check-update row clears it.
        if (showVersionNew) {
            AppPreferences.setAppFlagBoolean("isShowSettingNewVersionBadge", true);
        }
        if (AppPreferences.getAppFlagBoolean("isShowSettingNewVersionBadge", false)) {
            versionBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.dialog_tadu_setting_layout_fm_readLike:
            // 喜欢的阅读风格
            openPopBrowser(Constants.readLikeSetPath);
            break;
        case R.id.dialog_tadu_setting_layout_fm_push:
            AnalyticsEvents.reportEvent("setting_pushset");
            startActivity(new Intent(this, PushSettingActivity.class));
            break;
        case R.id.dialog_tadu_setting_layout_fm_friends:// 给朋友们推荐
            AnalyticsEvents.reportEvent("setting_recommend");
            AppUtils2.shareApp(null, TaduSettingActivity.this, null, null, 2);
            break;
        case R.id.dialog_tadu_setting_layout_fm_feedback:// 意见反馈
            AnalyticsEvents.reportEvent("setting_feedback");
            // Network is checked before login, so offline users see the network toast even when
            // logged out.
            if (!AppUtils2.getNetworkInfo().isConnectToNetwork()){
                AppUtils2.showToast(AppUtils2.getString(R.string.network_exception), false);
                return;
            }
            Intent intent = new Intent(this, FeedBackTXActivity.class);
            String username = ApplicationData.instance.getSessionHelper().getUserInfo().getUsername();
            // A null or blank username shows the login prompt instead, and the intent built above
            // is dropped.
            if (username == null || username.trim().length() <= 0){
                AppDialogHelper.showConfirmDialog(this, "您还没有登录哦~", "取消", "去登录");
                return;
            }
            startActivity(intent);
            break;
        case R.id.dialog_tadu_setting_layout_fm_about:// 关于
            AnalyticsEvents.reportEvent("setting_about");
            startActivity(new Intent(this, AboutActivity.class));
            break;
        case R.id.dialog_tadu_setting_layout_checkupdate:// 检查新版本
            AnalyticsEvents.reportEvent("setting_checknew");
            // The badge is cleared on tap, before the check runs and regardless of its result.
            if (versionBadge.getVisibility() == View.VISIBLE) {
                AppPreferences.setAppFlagBoolean("isShowSettingNewVersionBadge", false);
                versionBadge.setVisibility(View.GONE);
            }
            // While AppUpdater reports a download running, a toast replaces a second check.
            if (AppUpdater.isRunning()) {
                AppUtils2.showToast(R.string.user_info_update_downloading, false);
            } else {
                new UserActions().checkVersionUpdate(this, false, new CheckUpdateCallback(this));
            }
            break;
        case R.id.dialog_tadu_setting_layout_fm_clearcache:// 清除缓存
            AnalyticsEvents.reportEvent("setting_ClearCache");
            clearCache();
            break;

        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 计算缓存的大小
     */
    private String calculateCacheSize() {
        // Sums the sizes of app_webview and the two Chromium cache directories under the app's
        // data dir, then formats the total. A zero total gives an empty string rather than a
        // formatted zero.
        long fileSize = 0;
        String cacheSize = "";
        fileSize += FileUtil.getDirectorySize(new File(getApplicationInfo().dataDir + "/app_webview"));
        fileSize += FileUtil.getDirectorySize(new File(getApplicationInfo().dataDir + "/cache/webviewCacheChromium"));
        fileSize += FileUtil.getDirectorySize(new File(getApplicationInfo().dataDir + "/cache/webviewCacheChromiumStaging"));

        if (fileSize == 0) {
            cacheSize = "";
        } else {
            cacheSize = FileUtil.formatFileSize(fileSize);
        }
        return cacheSize;

    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Runs only when the shown size is non-empty. It shows the progress dialog and deletes the
        // three directories. It then re-measures app_webview alone and hands that size to
        // ClearCacheTask, posted 500 ms later on a new CacheClearHandler.
        if (!TextUtils.isEmpty(cacheSizeTextView.getText())) {
            showClearingDialog();
            FileUtil.deleteFile(getApplicationInfo().dataDir + "/app_webview");
            FileUtil.deleteFile(getApplicationInfo().dataDir + "/cache/webviewCacheChromium");
            FileUtil.deleteFile(getApplicationInfo().dataDir + "/cache/webviewCacheChromiumStaging");
            long fileSize = FileUtil.getDirectorySize(new File(getApplicationInfo().dataDir + "/app_webview"));
            (new CacheClearHandler(this)).postDelayed(new ClearCacheTask(this, fileSize), 500);
        }
    }

    /**
     * 弹出清理缓存进度框
     */
    private void showClearingDialog() {
        // The first call only creates the dialog. Later calls show it when it exists and is not
        // showing, which is what the compound condition reduces to.
        if (clearingDialog == null) {
            clearingDialog = new ProgressDialog(this, getResources().getString(R.string.setting_cache_clearing), true, true);
        } else if ((clearingDialog == null || !clearingDialog.isShowing())
                && clearingDialog != null && !clearingDialog.isShowing()) {
            clearingDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was created or when it is already hidden.
     */
    final void dismissClearingDialog() {
        if (clearingDialog != null && clearingDialog.isShowing()) {
            clearingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            AppPreferences.getAppFlagInt("isReadingPreference");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts a plain String event on the default bus on every resume, including the first.
        EventBus.getDefault().post("event_share_closspd");
    }
}
