/*
 * Shows a pop-up WebView page whose title, start URL and behaviour flags come from the launching
 * Intent's extras. onCreate builds the TDWebView inside a FrameLayout, loads a bundled placeholder
 * page first, and then opens the real URL after 500 ms through loadStartPage, openUrl and loadUrl.
 * loadUrl resolves the address, refreshes cookies when no session cookie is present, and turns
 * relative paths into server URLs. Back presses from the toolbar or the system walk the WebView
 * history, skipping some entries, and close the activity at the placeholder page. The activity is
 * registered on EventBus from onCreate to onDestroy so it can receive the string event that
 * triggers a reload.
 */
package com.tallatix.android.view.browser;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download2.DownloadTaskManager;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.Constants;
import com.tallatix.android.common.util.DownloadUtils;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.network.header.RequestHeaderBuilder;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.customControls.TDBrowserProgressBar;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.customControls.TDToolbarView;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PopBrowserActivity extends BaseActivity implements JsExecutor {
    public static final String OPEN_ACTION = "com.tallatix.android.OPEN_POP";
    public static final String TITLE_KEY = "tilte";
    public static final String URL_KEY = "url";
    public static final String BROWSER_TYPE_KEY = "browser_type";

    long startTime;
    /**
     * When true, the next back press stops the current load and clears this flag instead of
     * navigating.
     */
    boolean pendingStop;
    private int browserType;
    private String title = "";
    private boolean closeBookOnExit;

    TDToolbarView toolbar;
    TextView menuButton;

    TDBrowserProgressBar progressBar;

    private FrameLayout webViewContainer;

    TDWebView webView;

    private final int initialState = 0;
    private boolean isNewUserPage;
    int baseHistoryCount = 1;
    int historyCount = 0;
    boolean isRefreshing = false;
    private WebBackForwardList backForwardList;
    private UserInfo userInfo = null;
    private int maxRetry = 19;
    String url = "";
    private boolean disableCache;

    private final String nativeBridgeName = "TaduNative";
    boolean isVerifying = false;
    /**
     * Negative step count passed to goBackOrForward. It starts at -1, goes down by one for each
     * skipped history entry, and is reset to -1 after a real navigation.
     */
    private int historyOffset = -1;
    private Runnable loadRunnable;
    long pageTimeout = 10000;
    AlphaAnimation fadeOutAnimation;

    /**
     * Created on the thread that builds the activity. onDestroy removes all its callbacks so the
     * delayed loadRunnable cannot run after teardown.
     */
    Handler handler = new Handler();
    Runnable pageLoadTask = new PopBrowserTimeoutCheck(this);
    boolean showExitConfirm = false;
    String exitConfirmMessage = "";
    boolean isCloseable = true;
    private boolean hideToolbar = false;
    CallBackInterface bridgeCallback = new PopBrowserLoadCallback(this);

    public PopBrowserActivity() {
        // Stored as a field so that loadStartPage can remove this same instance from the handler.
        this.loadRunnable = () -> loadStartPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister in onDestroy, otherwise the bus keeps a reference to
        // this activity.
        EventBus.getDefault().register(this);
        setComeFromFullscreenTheme();
        setContentView(R.layout.popbrowser_activity);

        // initViews has to run before readArguments, because readArguments sets the title and
        // visibility on the toolbar it creates.
        initViews();
        // Fades from fully opaque (1) to transparent (0) over 200 ms; the listener receives the
        // progress bar.
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(200);
        fadeOutAnimation.setAnimationListener(new FadeAnimationListener(progressBar));

        // Without extras, url stays the empty string it was initialized with and every flag field
        // keeps its default.
        if (getIntent() != null && null != getIntent().getExtras()) {
            readArguments(getIntent().getExtras());
        }

        // Setup WebView
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Detach the web view from its container, then clear and destroy the inner WebView before
        // dropping the reference.
        webViewContainer.removeAllViews();
        ((WebView) webView.getWebView()).removeAllViews();
        ((WebView) webView.getWebView()).destroy();
        webView.removeAllViews();
        webView = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        // init toolbar
        toolbar = (TDToolbarView) findViewById(R.id.toolbar);
        menuButton = (TextView) findViewById(R.id.toolbar_menu);
        toolbar.setTitle(title);

        // init webview
        webViewContainer = (FrameLayout) findViewById(R.id.pop_browser_webview_fl);
        // Uses the parent activity as the context when this activity is embedded in one.
        webView = new TDWebView(getParent() == null ? this : getParent());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // goBackSteps treats the placeholder page loaded here as the bottom of the history and
        // closes the browser when it reaches it.
        webViewContainer.addView(webView, params);
        ((WebView) webView.getWebView()).loadUrl("file:///android_asset/pages/default_page.html");

        // progress bar
        progressBar = (TDBrowserProgressBar) findViewById(R.id.pop_browser_layout_pb);

        // set toolbar button click
        menuButton.setText("关闭");
        menuButton.setVisibility(View.GONE);
        menuButton.setOnClickListener(new PopBrowserPanelClick(this));
        toolbar.setOnClickListener(new PopBrowserTitleDoubleClick(this));
    }

    private void readArguments(Bundle bundle) {
        // Bundle.getString returns null when a key is absent, so title and url can become null
        // here.
        title = bundle.getString(PopBrowserActivity.TITLE_KEY);
        toolbar.setTitle(title);
        url = bundle.getString(PopBrowserActivity.URL_KEY);
        browserType = bundle.getInt(PopBrowserActivity.BROWSER_TYPE_KEY);
        // Each behaviour is read from browserType through BitFlags.hasFlag with the values 2, 8,
        // 4, 16 and 32.
        closeBookOnExit = BitFlags.hasFlag(browserType, 2);
        isCloseable = BitFlags.hasFlag(browserType, 8);
        hideToolbar = BitFlags.hasFlag(browserType, 4);
        isNewUserPage = BitFlags.hasFlag(browserType, 16);
        disableCache = BitFlags.hasFlag(browserType, 32);
        if (hideToolbar) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    private void setupWebView() {
        if (disableCache) {
            webView.setCacheEnabled(false);
        }
        // The refresh listener is set on every start; the cache is turned off only when flag 32
        // was given.
        webView.setOnRefreshListener(new PopBrowserRefreshCallback(this));
        ((WebView) webView.getWebView()).addJavascriptInterface(new PopBrowserJsBridge(this, this), nativeBridgeName);
        ((WebView) webView.getWebView()).setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Downloads start only for a positive content length with storage permission granted.
            // A length of 0 or an unknown -1 is ignored.
            if (contentLength > 0 && DownloadUtils.checkStoragePermission(PopBrowserActivity.this, url)) {
                DownloadTaskManager.getInstance().startDownload(url);
            }
        });
        ((WebView) webView.getWebView()).setWebViewClient(new PopActivityWebViewClient(this));
        ((WebView) webView.getWebView()).setWebChromeClient(new PopWebChromeClient(this));
        // Opens the start URL 500 ms later; loadStartPage cancels this post, so an earlier direct
        // call prevents a second load.
        handler.postDelayed(loadRunnable, 500);
    }

    final void loadStartPage() {
        handler.removeCallbacks(loadRunnable);
        // A guest session first requests user privileges with no callback, and the URL is opened
        // without waiting for that call.
        if (!ApplicationData.instance.getSessionHelper().isLoggedIn()) {
            new UserActions().loadUserPrivilege(PopBrowserActivity.this, null);
        }

        openUrl(url);
    }

    /**
     * Always forces loading, so a relative path gets the server address added instead of being
     * dropped.
     */
    public void openUrl(String newUrl) {
        loadUrl(newUrl, true);
    }

    public void loadUrl(String newUrl, boolean force) {
        // The two bundled pages skip host resolution and cookie syncing. Other URLs sync cookies
        // when the cookie is missing, lacks "sessionid=", or the lookup throws.
        if (!"file:///android_asset/pages/default_page.html".equals(newUrl) && !"file:///android_asset/pages/error_page.html".equals(newUrl)) {
            newUrl = ApplicationData.instance.getHostConfig().resolveUrl(newUrl);
            try {
                String cookie = CookieManager.getInstance().getCookie(newUrl);
                if (TextUtils.isEmpty(cookie) || !cookie.contains("sessionid=")) {
                    TDWebView.syncCookies();
                }
            } catch (Exception e) {
                TDWebView.syncCookies();
            }
        }

        // An empty result redirects to the error page. That page is non-empty and bypasses
        // resolution, so the recursion stops after one call.
        if (TextUtils.isEmpty(newUrl)) {
            openUrl("file:///android_asset/pages/error_page.html");
            return;
        }

        // A non-http address such as "/book/1" becomes server address + "/book/1" when force is
        // true; otherwise the call does nothing.
        if (!AppUtils2.isHttpUrl(newUrl) && !"file:///android_asset/pages/error_page.html".equals(newUrl)) {
            if (force) {
                newUrl = AppUtils2.getServerAddress() + newUrl;
            } else {
                return;
            }
        }

        if (webView != null) {
            // 支付成功以后刷新个人中心
            if (isPaySuccessUrl(newUrl)) {
                EventBus.getDefault().post("event_update_refresh_pensoncenter");
            }
            ((WebView) webView.getWebView()).loadUrl(newUrl, RequestHeaderBuilder.getHeaders(url));
        }
    }

    private boolean isPaySuccessUrl(String url) {
        Pattern regex = Pattern.compile("(http.*android/pay/paySuccess/.*orderid)|(http.*android/recharge/alipay/success.*)");
        Matcher match = regex.matcher(url);
        return match.find();
    }

    public void reloadPage() {
        if (webView != null) {
            // A start URL carrying _refresh=0 as a query parameter is never reloaded; the offline
            // view is shown, as it is when there is no network.
            if (url.contains("&_refresh=0") || url.contains("?_refresh=0")) {
                webView.showOffline();
            } else {
                if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                    isRefreshing = true;
                    openUrl(url);
                } else {
                    webView.showOffline();
                }
            }
        }
    }

    private void stopPageLoading() {
        ((WebView) webView.getWebView()).stopLoading();
    }

    /**
     * Checks are made in priority order: verification dialog, error-page start URL, pending stop,
     * WebView history, then close. The rtntag=1 and error-page cases use finishActivity, which
     * skips closeBrowser's side effects.
     */
    final void handleBackPress() {
        if (isVerifying) {
            AppDialogHelper.showExitConfirmDialog(this, "验证码下发中，请耐心等待......", "重选金额", "继续等待", new PopBrowserFlagCallback(this));
        } else if ("file:///android_asset/pages/error_page.html".equals(url)) {
            closeBrowser();
        } else {
            if (pendingStop) {
                stopPageLoading();
                pendingStop = false;
            } else if ((webView.getWebView() != null) && ((WebView) webView.getWebView()).canGoBack()) {
                String currentUrl = ((WebView) webView.getWebView()).getUrl();
                if (currentUrl != null && currentUrl.indexOf("rtntag=1") != -1) {
                    finishActivity();
                } else if ("file:///android_asset/pages/error_page.html".equals(currentUrl)) {
                    finishActivity();
                } else {
                    navigateBackHistory();
                }
            } else {
                closeBrowser();
            }
        }
    }

    /**
     * If an exit confirmation is configured, a dialog is shown instead of navigating. Otherwise a
     * snapshot of the history is logged and walked back from the current index.
     */
    final void navigateBackHistory() {
        isRefreshing = true;
        if (showExitConfirm) {
            AppDialogHelper.showExitConfirmDialog(this, exitConfirmMessage, "取消", "确认", new PopBrowserRetryCallback(this));
        } else {
            backForwardList = ((WebView) webView.getWebView()).copyBackForwardList();
            for (int i = 0; i < backForwardList.getSize(); i++) {
                AppUtils2.log("PopBrowserActivity", "url_" + i + " = " + backForwardList.getItemAtIndex(i).getUrl());
            }
            int webHistoryIndex = backForwardList.getCurrentIndex();
            goBackSteps(webHistoryIndex);
        }
    }

    // Walks back through the history, skipping the start page, error pages and entries marked _in_history=0.
    private void goBackSteps(int webHistoryIndex) {
        // Example: history [placeholder, A=url, B, C] at index 3. If B has _in_history=0, the
        // offset goes to -2; A equals url, so the offset goes to -3; then the placeholder is found
        // and the browser closes. historyCount only drops for the _in_history skip and the final
        // step.
        if (historyCount > 0) {
            historyCount--;
        }
        if (webHistoryIndex > 0) {
            String pre_url = backForwardList.getItemAtIndex(webHistoryIndex - 1).getUrl();
            if (pre_url.equalsIgnoreCase("file:///android_asset/pages/default_page.html")) {
                closeBrowser();
            } else if (pre_url.equalsIgnoreCase(url)) {
                historyOffset--;
                historyCount++;
                goBackSteps(webHistoryIndex - 1);
            } else if (pre_url.equalsIgnoreCase("file:///android_asset/pages/error_page.html")) {
                historyOffset--;
                historyCount++;
                goBackSteps(webHistoryIndex - 1);
            } else {
                if (pre_url.contains("&_in_history=0") || pre_url.contains("?_in_history=0")) {
                    historyOffset--;
                    goBackSteps(webHistoryIndex - 1);
                } else {
                    ((WebView) webView.getWebView()).goBackOrForward(historyOffset);
                    historyOffset = -1;
                }
            }
        } else {
            // Reaching index 0 means there is no earlier entry, so the browser closes.
            closeBrowser();
        }
    }

    /**
     * Finishes without closing the book, reporting analytics or clearing Constants.enabledFlag,
     * unlike closeBrowser.
     */
    public void finishActivity() {
        historyCount = baseHistoryCount;
        finish();
    }

    public void closeBrowser() {
        historyCount = baseHistoryCount;
        isRefreshing = false;
        // Clears a static flag that is shared across the app.
        Constants.enabledFlag = false;
        if (closeBookOnExit) {
            // BookActivity exposes a static instance, which may be null when no book is open.
            if (BookActivity.getInstance() != null) {
                BookActivity.getInstance().finish();
            }
        }
        if (isNewUserPage) {
            AnalyticsEvents.reportEvent("NewUserPage_back");
        }
        finish();
    }

    @Override
    public void onClickBack(View view) {
        // The toolbar back button and the system back key share one path. super.onBackPressed is
        // never called, so the activity finishes only through the methods above.
        handleBackPress();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Any other string posted on the bus is ignored here.
        if (TextUtils.equals("event_pop_browser_refresh", event)) {
            reloadPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including the first one after onCreate.
        EventBus.getDefault().post("event_share_closspd");
    }

    /**
     * Calls the page's shareFinish function with the state number; for example, 1 produces
     * "javascript:shareFinish(1);".
     */
    @Override
    public void shareFinish(int state) {
        ((WebView) webView.getWebView()).loadUrl("javascript:shareFinish(" + state + ");");
    }

    /**
     * The string goes straight to loadUrl, so it runs as script only when it uses the javascript:
     * scheme.
     */
    @Override
    public void execute(String js) {
        ((WebView) webView.getWebView()).loadUrl(js);
    }
}
