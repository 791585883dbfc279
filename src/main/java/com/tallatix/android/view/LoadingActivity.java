/*
 * Drives the launch screen. Once storage and phone-state permissions are held, it parses the
 * launch intent and decides whether this start is a first install or an upgrade, running data
 * initialization if so. It then shows a splash advert and forwards to the guide or main screen.
 * Shared flags gate the navigation: adShowing holds launchNextPage back while an ad view is
 * active, adDuration chooses between starting at once and a countdown, and startNextActivity
 * launches at most once and never while paused. When the launch is brought to front, the main
 * screen is not destroyed, or the guide never launched, the intent is handled directly and the
 * activity finishes.
 */
package com.tallatix.android.view;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.AccountUtils;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.events.UserAccountManager;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.http.call.api.PresetBooksApi;
import com.tallatix.android.common.http.call.api.SplashAdApi;
import com.tallatix.android.common.util.ActivityStyleHelper;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.BackgroundTask;
import com.tallatix.android.common.util.UserScopedPrefs;
import com.tallatix.android.component.ad.sdk.behavior.TDAdvertBehavior;
import com.tallatix.android.component.ad.sdk.observer.TDAbstractObserver;
import com.tallatix.android.component.ad.sdk.view.TDSplashAdvertView;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.permission.PermissionSettingsHelper;
import com.tallatix.android.component.report.StatisticsReporter;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.RequestScheduler;
import com.tallatix.android.service.Server;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.gene.GuideActivity;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnNeverAskAgain;

/**
 * 加载Activity
 * 负责启动引导
 */
@RuntimePermissions
public class LoadingActivity extends BaseActivity {
    public static final String[] sdkKeys = {
            "YOUR_SDK_KEY"
    };

    private final long splashDelay = 500L;
    private final String openUrlKey = "openUrl";
    private final String actionUrlKey = "actionUrl";
    /**
     * Starts true. InitDataTask clears it when initialization begins, and after that onKeyDown
     * consumes every key.
     */
    boolean blockBack = true;
    private boolean pendingFlag = false;
    private RelativeLayout rootLayout;
    /**
     * progressbar and logo layout
     */
    private LinearLayout logoLayout;
    /**
     * 跳过按钮布局
     */
    private View skipView;
    /**
     * 跳过
     */
    TextView skipText;
    /**
     * 最下面白色区域
     */
    private View halfBottomView;
    /**
     * 安装升级过程中程序载入动画
     */
    private View loadingView;
    /**
     * Skip countdown. Navigation, pause and destroy all cancel it, so a stale timer does not keep
     * running.
     */
    private CountDownTimer countDownTimer;
    /**
     * Taken from the latest intent by parseIntent, overwritten by an ad click, and copied into
     * nextIntent by launchNextPage.
     */
    private String action = null;
    private Uri data = null;
    /**
     * Built by launchNextPage. While it is null, startNextActivity does nothing.
     */
    private Intent nextIntent;
    /**
     * Set after the first launch, so the skip click, the countdown and onResume cannot start the
     * next page twice.
     */
    private boolean hasNavigated;
    private String currentVersion = "";
    private String savedVersion = "";
    /**
     * Set by initAppData on a first install or a version change. runInitTask does nothing while it
     * is false.
     */
    private boolean needsInit = false;
    /**
     * True between onPause and onResume. startNextActivity refuses to navigate while it is set.
     */
    private boolean isPaused;
    /**
     * Time of the last accepted ad click, used by the 500 ms repeat guard.
     */
    private long lastClickTime;
    private long maxCacheSize = 512000;
    /**
     * True until the first onResume ends. showPermissionRationale also reads it to choose the
     * system prompt over the custom dialog.
     */
    private boolean firstResume = true;
    /**
     * Countdown length in ms, set by showSplashAd. A value of 0 makes launchNextPage start the
     * next page at once.
     */
    private long adDuration = 0;
    /**
     * Query parameters from an app-scheme link. openUrl takes priority over action and data in
     * launchNextPage. actionUrl is passed on as an extra and preferred by launchTargetPage.
     */
    private String openUrl;
    private String actionUrl;

    ViewStub viewStub;
    private TDAbstractObserver adObserver;
    private BackgroundTask initTask;
    /**
     * True while a splash ad view is active. launchNextPage returns early until the observer or
     * resumeAfterAd clears it.
     */
    AtomicBoolean adShowing = new AtomicBoolean(false);
    /**
     * Set by the observer when an ad fails. onRestart then resumes navigation.
     */
    AtomicBoolean adFailed = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isCheckTDMainValid = false;
        setDisableChangeStatusColor(true);
        ActivityStyleHelper.applyStyle(this);
        setUseDefaultTransition(false);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.loading_layout);
        // Only storage and phone state gate loading here. The annotated handlers also ask for
        // coarse location, but its absence does not stop startLoading.
        if (!PermissionUtils.hasSelfPermissions(LoadingActivity.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})) {
            LoadingPermissionHelper.checkPermissions(LoadingActivity.this);
        } else {
            startLoading();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        // Same test as in startLoading. The intent gets the parsed action and data and is posted
        // as a sticky event, so a subscriber that registers later still receives it.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0 && TDMainActivity.destroyed && GuideActivity.launched) {
            intent.setAction(action);
            intent.setData(data);
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(intent);
            return;
        }

        // An OPEN_POP intent with data and a scheme link with openUrl each open the pop browser,
        // so one intent can open it twice.
        if ("com.tallatix.android.OPEN_POP".equals(action) && data != null) {
            openPopBrowser(intent.getDataString());
        }

        if (!TextUtils.isEmpty(openUrl)) {
            openPopBrowser(openUrl);
        }

        launchTargetPage();
        // Only a single-top launcher MAIN intent keeps this activity alive. Any other intent, such
        // as a deep link, ends it after dispatch.
        if (intent == null || !Intent.ACTION_MAIN.equals(intent.getAction()) || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0 ||
                intent.getCategories() == null || !intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
            // 非点击launcher icon 不处理
            finish();
        }
    }

    /**
     * Prefers actionUrl from a scheme link. Otherwise the helper acts on getIntent(), which
     * onNewIntent does not replace, so that is still the launch intent.
     */
    void launchTargetPage() {
        if (!TextUtils.isEmpty(actionUrl)) {
            AppDialogHelper.launchFromAction((Context) LoadingActivity.this, actionUrl);
        } else {
            AppDialogHelper.handleIntentAction(this, getIntent());
        }
    }

    /**
     * 解析Intent
     */
    private void parseIntent(Intent intent) {
        try {
            // openUrl is reset on every parse so a link from an earlier intent is not reopened.
            // actionUrl is written only when the scheme matches.
            openUrl = null;
            action = intent.getAction();
            data = intent.getData();
            Uri uri;
            String uriString = intent.getScheme();
            // Only links whose scheme equals the app's openAppScheme string supply openUrl and
            // actionUrl. For example, a query ?openUrl=X&actionUrl=Y sets both.
            if (!TextUtils.isEmpty(uriString) && uriString.equals(AppUtils2.getString(R.string.openAppScheme))) {
                uri = data;
                openUrl = uri.getQueryParameter(openUrlKey);
                actionUrl = uri.getQueryParameter(actionUrlKey);
            }
            AppUtils2.log(action);
        } catch (Exception e) {
            // If the scheme matches but there is no data, reading the query throws. openUrl is
            // then cleared and loading continues.
            openUrl = null;
            e.printStackTrace();
        }
    }

    /**
     * 初始化app相关数据，判断是否新版本
     */
    private void initAppData() {
        // The saved version is read from versionName, with APPVersionName as the fallback. Empty
        // under both keys means a first install.
        savedVersion = AppPreferences.getAppFlagStringEmpty("versionName");
        if (TextUtils.isEmpty(savedVersion)) {
            savedVersion = AppPreferences.getAppFlagStringEmpty("APPVersionName");
        }
        currentVersion = AppUtils.getFullVersion();
        // On a first install, preset books are fetched unless the bookshelf is already marked
        // initialized. The session is then synced, the install is flagged, and the create time is
        // stamped.
        if (isFirstInstall()) {
            if (!AppPreferences.getAppFlagBoolean("isInitBookShelf", false)) {
                fetchRemoteConfig();
            }
            syncSession();
            AppPreferences.setAppFlagBoolean("IS_FIRST_INSTALLED", true);
            needsInit = true;
            UserScopedPrefs.INSTANCE.putValue("app_create_or_update_time", System.currentTimeMillis());
        } else if (isVersionChanged()) {
            syncSession();
            AppPreferences.setAppFlagBoolean("isInitBookShelf", true);
            needsInit = true;
            int version = AppUtils2.getVersionMajor(savedVersion);
            int build = AppUtils2.getVersionBuild(savedVersion);
            // Example: a saved version with major 3 and build 90 is below 95, so the stored main
            // position resets to 0. A saved major of 4 keeps the position.
            if (version < 3 || (version == 3 && build < 95)) {
                AppPreferences.setAppFlagInt("themainposition", 0);
            }
        } else {
            needsInit = false;
        }
        // Whenever initialization is due, isInitPresetData is cleared.
        if (needsInit) {
            AppPreferences.setAppFlagBoolean("isInitPresetData", false);
        }
    }

    /**
     * 是否第一次安装，没有保存的版本
     */
    private boolean isFirstInstall() {
        return TextUtils.isEmpty(savedVersion);
    }

    /**
     * 版本是否改变，是否升级
     */
    private boolean isVersionChanged() {
        return !currentVersion.equals(savedVersion);
    }

    /**
     * 加载闪屏广告图
     */
    private void loadSplashAd() {
        // Ads are skipped, and the next page launched at once, when splash_ad_switch is 0 or the
        // network is down. The default of -1 counts as on.
        if (!(UserScopedPrefs.INSTANCE.getIntValue("splash_ad_switch", -1) != 0 && AppUtils2.getNetworkInfo().isConnectToNetwork())) {
            launchNextPage();
            return;
        }
        AppLogger.info("Splash start load advert.");
        // On a first install only, an MD5 of a fixed string joined with the version, platform,
        // channel and device id is reported. The response arrives one second later on the main
        // thread and goes to SplashCmsAdCallback.
        if (isFirstInstall()) {
            String md5_info = "X9CeQ4b9jsNU3n3xaSlhig47IGcUXy0jgnc0sVc6yuq9j/FTwExyWEv3gDSV3H+mZDQOPHv2pBcRnHgXBDDPKKbRCmV40b93OPZ3YHjDxTcjNmCKpdP/QDVulOTzAPb5h_"
                    + AppUtils.getFullVersion() + "_" + AppUtils2.getString(R.string.platformNo) + "_" + AppUtils2.getString(R.string.channelsNo) + "_" + AppUtils2.getUniqueDeviceId();
            ApiClient.getInstance()
                    .create(SplashAdApi.class)
                    .recordHuaweiDownload(AppUtils2.md5(md5_info))
                    .compose(RequestScheduler.applySchedulers())
                    .delay(1000L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SplashCmsAdCallback(this,this));
        }
        // showAdView sets adShowing, so navigation waits for the ad's outcome.
        showAdView();
    }

    /**
     * 直投广告展示后设置跳过与点击
     */
    final void showSplashAd(final long times, final String url, final String id, final String orderId) {
        adDuration = times;
        AppLogger.info("启动页广告图片加载成功");
        // The skip label is hidden when the duration is 0, since no countdown will run.
        skipText.setVisibility(adDuration == 0 ? View.INVISIBLE : View.VISIBLE);

        // Skip cancels the countdown, reports the skip when there is an id, then navigates.
        // startNextActivity ignores the tap after navigation has happened.
        skipView.setOnClickListener(v -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (!TextUtils.isEmpty(id)) {
                TDAdvertBehavior.INSTANCE.skip(3, 0, id);
            }
            startNextActivity();
        });

        if (!TextUtils.isEmpty(url)) {
            halfBottomView.setOnClickListener(v -> {
                AnalyticsEvents.reportEvent("loading_click");
                AnalyticsEvents.reportEventNoCallback("loadingPage_click");
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(orderId)) {
                    TDAdvertBehavior.INSTANCE.click(3, 0, id, orderId);
                }
                // Links with the download-app prefix start a download instead of opening a page.
                if (url.startsWith("tadu:downloaddApp")) {
                    openDownloadApp(LoadingActivity.this, url);
                } else {
                    long now = AppUtils2.getCurrentTimeMillis();
                    // Clicks within 500 ms of the last accepted click are dropped. For example,
                    // taps at 1000 ms and 1300 ms open the page once.
                    if (now - lastClickTime > 500) {
                        // 防止快速重复点击
                        lastClickTime = now;
                        action = "com.tallatix.android.OPEN_POP";
                        data = Uri.parse(url);
                        // The link is also kept in action and data, so a later launchNextPage
                        // without openUrl builds the same OPEN_POP intent.
                        openMainWithUrl(data, action);
                    }
                }
            });
        }

        // Called after the handlers are attached, so the countdown only starts once skip and click
        // work.
        launchNextPage();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        halfBottomView = findViewById(R.id.loading_layout_half_bottom);
        rootLayout = (RelativeLayout) findViewById(R.id.loading_layout_Relativelayout);
        loadingView = findViewById(R.id.view_loading);
        skipView = findViewById(R.id.skip_fl);
        skipText = (TextView) findViewById(R.id.skip);
        logoLayout = (LinearLayout) findViewById(R.id.layout_logo);
        viewStub = (ViewStub) findViewById(R.id.loading_layout_viewStub);
    }

    private void showAdView() {
        adShowing.set(true);
        // The ad view reports through adObserver, which onDestroy unregisters.
        ViewGroup rl = (ViewGroup) findViewById(R.id.loading_ad_rl);
        rl.setVisibility(View.VISIBLE);
        TDSplashAdvertView advert = new TDSplashAdvertView(this);
        rl.addView(advert);
        adObserver = new SplashAdvertObserver(this);
        advert.showAdvert(skipText, adObserver);
    }

    /**
     * Clears adShowing so launchNextPage can proceed after a failed ad.
     */
    private void resumeAfterAd() {
        adShowing.set(false);
        launchNextPage();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void openDownloadApp(final Activity activity, final String url) {
        // The download URL is everything after the first slash. For example, a/b/c gives b/c. A
        // link with no slash gives indexOf -1, plus 1 is 0, so the whole link is used.
        String downloadUrl = url.substring(url.indexOf("/") + 1);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        startNextActivity();
        sendDownloadRequest(activity, downloadUrl);
    }

    private void sendDownloadRequest(Activity activity, String downloadUrl) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setUrl(downloadUrl);
        // The download is requested by posting the task on the download event bus. This class does
        // not track it afterwards.
        com.tallatix.android.common.download2.EventBus.getInstance().post(downloadTask);
    }

    /**
     * 删除闪屏布局
     */
    private void removeSplashViews() {
        rootLayout.removeView(viewStub);
        rootLayout.removeView(logoLayout);
    }

    /**
     * 开启推送服务
     */
    private void startPushService() {
        if (AppUtils2.isPushServiceAllowed()) {
            ActivityManager activityManager = (ActivityManager) getSystemService(
                    Context.ACTIVITY_SERVICE);
            // At most 40 running services are checked. The push server starts only when its class
            // name is not among them.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                    .getRunningServices(40);
            String TDSerive = Server.class.getName();
            boolean ifExists = false;
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(
                        TDSerive)) {
                    ifExists = true;
                    break;
                }
            }
            if (!ifExists) {
                // The default interval is 1000 * 3600 = 3,600,000 ms, which is one hour.
                Server.start(this, 0L,
                        AppPreferences.getAppFlagLong("pushTimeSpace", 1000 * 3600));
            }
        }
    }

    // 判断是否开启推送
    private void startPushIfEnabled() {
        // Both the push flag and the push-activity flag must be on. Each falls back to its default
        // in AppPreferences.
        boolean pushOn = AppPreferences.getAppFlagBoolean("isPushActivityOnKey", AppPreferences.pushActivityOnDefault);
        if (AppPreferences.getAppFlagBoolean("isPushOnKey", AppPreferences.pushOnDefault) && pushOn) {
            startPushService();
        }
    }

    /**
     * 初始化数据
     */
    final void runInitTask() {
        try {
            if (needsInit) {
                // The task is created once and reused when the Retry button calls this method
                // again.
                if (initTask == null) {
                    initTask = new InitDataTask(LoadingActivity.this, LoadingActivity.this);
                }
                initTask.execute();
            }
        } catch (Exception e) {
            // If starting the task fails, the same dialog appears as for a failed initialization.
            showRegisterError();
        }
    }

    /**
     * 初始化session
     */
    private void syncSession() {
        try {
            UserInfo userInfo = ApplicationData.instance.getSessionHelper()
                    .getUserInfo();
            if (userInfo != null) {
                // A missing session id is filled from the session file first, then from the
                // sessionKey preference. If neither has one, userInfo is not saved.
                if (TextUtils.isEmpty(userInfo.getSessionId())) {
                    String sessionId = ApplicationData.instance.getSessionHelper().readSessionId(UserAccountManager.sessionBaseFile, true);
                    if (!TextUtils.isEmpty(sessionId)) {
                        userInfo.setSessionId(sessionId);
                        ApplicationData.instance.getSessionHelper().saveUserInfo(userInfo);
                    } else {
                        String sessionKey = AppPreferences.getAppFlagString("sessionKey", "");
                        if (!TextUtils.isEmpty(sessionKey)) {
                            userInfo.setSessionId(sessionKey);
                            ApplicationData.instance.getSessionHelper().saveUserInfo(userInfo);
                        }
                    }
                } else {
                    ApplicationData.instance.getSessionHelper().saveUserInfo(userInfo);
                }
            }
            // Cookies are synced whether or not a user exists. Any exception here is only logged.
            TDWebView.syncCookies();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示注册错误弹框
     */
    final void showRegisterError() {
        TextDialog dlg = new TextDialog(this);
        dlg.setTitle(R.string.connect_message);
        dlg.setContentResId(R.string.loading_register_error);
        // Retry runs runInitTask again, Exit refreshes app data, and key presses on the dialog go
        // to LoadingCancelListener.
        dlg.setButton1(R.string.retry, new RetryClickListener(LoadingActivity.this, dlg));
        dlg.setButton2(R.string.exit, new ExitClickListener(LoadingActivity.this, dlg));
        dlg.setOnKeyListener(new LoadingCancelListener(this));
    }

    final void launchNextPage() {
        // Returns early while adShowing is true. The observer or onRestart calls this again once
        // the ad is resolved.
        if (!adShowing.get()) {
            // 判断intent
            nextIntent = new Intent();
            // Example: openUrl=X gives action OPEN_POP with data X, overriding the intent's own
            // action. Without openUrl, the parsed action and data are copied only when present.
            if (!TextUtils.isEmpty(openUrl)) {
                AppUtils2.log("action " + action);
                nextIntent.setAction("com.tallatix.android.OPEN_POP");
                data = Uri.parse(openUrl);
                nextIntent.setData(data);
            } else {
                if (!TextUtils.isEmpty(action)) {
                    nextIntent.setAction(action);
                }
                if (data != null) {
                    nextIntent.setData(data);
                }
            }
            nextIntent.putExtra(actionUrlKey, actionUrl);
            // Until isquestionnaire is set, the user goes to GuideActivity with from=1. After
            // that, the user goes straight to TDMainActivity.
            if (!AppPreferences.getAppFlagBoolean("isquestionnaire", false)) {
                nextIntent.putExtra("from", 1);
                nextIntent.setClass(LoadingActivity.this, GuideActivity.class);
            } else {
                nextIntent.setClass(LoadingActivity.this, TDMainActivity.class);
            }
            TDWebView.syncCookies();
            // Any running countdown is dropped before a new one can start, so two timers never run
            // at once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // With adDuration 0 the next page starts now. With 5000, a 5000 ms countdown with a
            // 1000 ms interval starts instead, and the skip view can cut it short.
            if (adDuration <= 0) {
                skipText.setVisibility(View.GONE);
                startNextActivity();
            } else {
                countDownTimer = new SkipCountDownTimer(LoadingActivity.this, adDuration, 1000).start();
            }
        }
    }

    /**
     * 启动下一个页面
     */
    final void startNextActivity() {
        // Requires the activity not to be paused, not to have navigated already, and nextIntent to
        // be built.
        if (!isPaused && !hasNavigated && nextIntent != null) {
            startActivity(nextIntent);
            overridePendingTransition(R.anim.anim_guide_popup_enter, R.anim.anim_guide_popup_exit);
            hasNavigated = true;
            finish();
        }
    }

    /**
     * 跳转到主页面打开链接，广告点击时调用
     */
    private void openMainWithUrl(Uri uData, String action) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Uses a local intent. The nextIntent field and hasNavigated stay unchanged, and this
        // method does not finish the activity.
        Intent nextIntent = new Intent();
        if (action != null && action.length() > 0 && action.equals("com.tallatix.android.OPEN_POP")) {
            nextIntent.setAction(action);
            if (uData != null) {
                nextIntent.setData(uData);
            }
        }
        nextIntent.setClass(this, TDMainActivity.class);
        startActivity(nextIntent);
        overridePendingTransition(R.anim.anim_guide_popup_enter, R.anim.anim_guide_popup_exit);
    }

    /**
     * 获取预置书籍列表
     */
    private void fetchRemoteConfig() {
        // The preset book list is delivered to PresetResultCallback, which receives this activity
        // as both owner and context.
        ApiClient.getInstance().create(PresetBooksApi.class).getPresetBooks()
                .compose(RequestScheduler.applySchedulers())
                .subscribe(new PresetResultCallback(LoadingActivity.this, LoadingActivity.this));
    }

    public void syncBookShelf(List<BookInfo> books) {
        // Each call starts a new LoadBooksTask for the given books.
        new LoadBooksTask(LoadingActivity.this, LoadingActivity.this, books).execute();
    }

    /**
     * 初始化数据开始前，吃掉按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While blockBack is true, the base class decides. Once it is false, the method returns
        // true and consumes the key.
        return !blockBack || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // App data is refreshed before the default back handling closes the activity.
        AppDialogHelper.refreshAppData(this);
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After an ad failure flagged by the observer, returning to this screen resumes
        // navigation.
        if (adFailed.get()) {
            resumeAfterAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // On later resumes, when the account is not ready, navigation is attempted again.
        if (!firstResume && !AccountUtils.isAccountReady()) {
            startNextActivity();
        }
        firstResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // isPaused is set first, so a startNextActivity reached from onFinish returns without
        // navigating. The timer is then cancelled and dropped.
        isPaused = true;
        if (countDownTimer != null) {
            countDownTimer.onFinish();
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer, detaches the ad observer and cancels a pending init task, so none of
        // them reaches the destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (adObserver != null) {
            adObserver.unRegisterAdvertObserver();
        }
        if (initTask != null) {
            initTask.cancelTask();
        }
        super.onDestroy();
    }

    public void startLoading() {
        // Statistics and start events are sent on every call, including the calls from the
        // permission paths.
        StatisticsReporter.getInstance().fetchQueryId();
        StatisticsReporter.getInstance().upload();
        AnalyticsEvents.reportEventNoCallback("exit");
        AnalyticsEvents.reportEventNoCallback("start");
        AnalyticsEvents.reportEventNoCallback("loadingPage_display");
        Intent launchIntent = getIntent();
        parseIntent(launchIntent);
        // Full loading runs only when the launch is not brought to front, the main screen is
        // destroyed and the guide has launched. sFlag is cleared first.
        if ((launchIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0 && TDMainActivity.destroyed && GuideActivity.launched) {
            ApplicationData.sFlag = false;
            // The steps wait for the account check. initAppData must come before runInitTask
            // because it sets needsInit. bindViews must come before loadSplashAd, whose paths use
            // skipText and the layout views.
            AccountUtils.runAfterAccountCheck(this, it -> {
                initAppData();
                bindViews();

                // 初始化数据
                runInitTask();

                // 闪屏页广告
                loadSplashAd();

                startPushIfEnabled();

                return null;
            });
        } else {
            // Otherwise the intent is dispatched directly and this activity ends without showing
            // the splash.
            if ("com.tallatix.android.OPEN_POP".equals(action) && data != null) {
                openPopBrowser(launchIntent.getDataString());
            }

            if (!TextUtils.isEmpty(openUrl)) {
                openPopBrowser(openUrl);
            }

            launchTargetPage();

            finish();
        }
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onStoragePermissionGranted() {
        startLoading();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onPermissionDenied() {
        // Losing only coarse location still lets loading start. Missing storage or phone state
        // shows the settings dialog.
        if (PermissionUtils.hasSelfPermissions(LoadingActivity.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})) {
            startLoading();
        } else {
            PermissionSettingsHelper.showDefaultPermissionDialog(this);
        }
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onNeverAskAgain() {
        // Same rule as on denial: loading proceeds if storage and phone state are held.
        if (PermissionUtils.hasSelfPermissions(LoadingActivity.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})) {
            startLoading();
        } else {
            PermissionSettingsHelper.showDefaultPermissionDialog(this);
        }
    }

    /**
     * 第一次弹出系统框，
     * 之后直接用自定义弹框
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void showPermissionRationale(PermissionRequest request) {
        // Before the first resume, the system request proceeds. After that, the custom dialog is
        // used.
        if(firstResume) {
            request.proceed();
        } else {
            PermissionSettingsHelper.showDefaultPermissionDialog(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to the permission helper, which routes them to the annotated
        // methods above.
        LoadingPermissionHelper.onRequestPermissionsResult(LoadingActivity.this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 2580: if storage or phone state is missing, the dialog appears again. If
        // those are held but location is missing, loading starts. If all three are held, the
        // helper's check runs again.
        if (requestCode == 2580) {
            if (!PermissionUtils.hasSelfPermissions(LoadingActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})) {
                PermissionSettingsHelper.showDefaultPermissionDialog(this);
            } else if (!PermissionUtils.hasSelfPermissions(LoadingActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                    && PermissionUtils.hasSelfPermissions(LoadingActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})) {
                startLoading();
            } else {
                LoadingPermissionHelper.checkPermissions(LoadingActivity.this);
            }
        }
    }
}
