/*
 * Hosts a secondary browser with a title bar, search, back and close controls, and a web view
 * bridged to page scripts. onCreate registers with EventBus and builds the views, which show a
 * bundled placeholder page. It then reads the start URL (lastUrl) from a nested bundle and posts
 * MainBrowserRelayoutTask. openUrl passes a URL to UrlInterceptor first and only loads it when the
 * URL is not intercepted. On back, onBackPressed either shows a dialog, stops loading, closes the
 * browser, or calls goBackInHistory. goBackInHistory walks a snapshot of the back/forward list,
 * skipping some entries, and then jumps once with an accumulated offset. The JsExecutor methods
 * run script URLs in the web view.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.network.header.RequestHeaderBuilder;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.customControls.TDBrowserProgressBar;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainBrowserActivity extends BaseActivity implements JsExecutor {

    /**
     * Key read from the bundle that is stored under this class's name in the intent.
     */
    public static String URL_KEY = "url";
    public static final String OPEN_BROWSER_ACTION = "com.tallatix.android.OPEN_BROWSER";

    TDWebView webView;
    private FrameLayout webContainer;
    private ImageView closeButton;
    TDBrowserProgressBar progressBar;
    AlphaAnimation fadeAnimation;
    /**
     * While true, back stops the current load instead of navigating.
     */
    boolean pageLoading;
    boolean backRequested;
    /**
     * Negative step count passed to goBackOrForward. It starts at -1 for one step back, drops by
     * one for each skipped entry, and goes back to -1 after every jump or close.
     */
    private int historyOffset = -1;
    private WebBackForwardList history;
    /**
     * Set from clearHistory by every loadUrlWithOptions call.
     */
    boolean replaceHistory;
    /**
     * When true, back shows confirmMessage in a dialog instead of walking the history.
     */
    boolean showConfirm;
    String confirmMessage = "";
    /**
     * Start URL from the intent. It supplies the request headers, is skipped while going back, and
     * is checked for _refresh=0.
     */
    String lastUrl = "";
    private int maxHistoryDepth = 19;
    private final String jsInterfaceName = "TaduNative";
    /**
     * While true, back shows a waiting dialog before anything else.
     */
    boolean captchaPending = false;
    TextView titleView;
    /**
     * Counts skipped start-URL and error-page entries during a history walk; closeBrowser resets
     * it.
     */
    int pendingBackSteps = 0;
    long delayMillis;
    private NetworkInfo networkInfo;
    private boolean finished = false;
    /**
     * Lowest history index; a walk that reaches it closes the browser.
     */
    private final int startIndex = 0;


    private RelativeLayout titleBar;
    long timeoutMillis = 10000;
    Handler handler = new Handler();
    /**
     * Removed from handler in onDestroy.
     */
    Runnable timeoutTask = new MainTimeoutTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initViews();
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(200);
        // Needs progressBar, which initViews assigned on the line above.
        fadeAnimation.setAnimationListener(new FadeAnimationListener(progressBar));
        // Read after initViews, so the placeholder load in initViews still sees lastUrl as "".
        readIntentExtras(getIntent());
        // The relayout task is posted on the progress bar and runs 500 ms later.
        progressBar.postDelayed(new MainBrowserRelayoutTask(this), 500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        // Extras arrive in a nested Bundle keyed by the class name; a missing intent or bundle
        // leaves lastUrl as "".
        Bundle bundle = intent.getBundleExtra(MainBrowserActivity.class.getName());
        if (bundle == null) {
            return;
        }
        // lastUrl becomes null when the bundle has no URL_KEY entry.
        lastUrl = bundle.getString(URL_KEY);
    }

    public void initViews() {
        this.setContentView(R.layout.bookstore_secondbrower_layout);
        webContainer = (FrameLayout) this.findViewById(R.id.webview_fl);
        titleBar = (RelativeLayout) this.findViewById(R.id.mainbrowser_titlebar_rl);
        View searchButton = findViewById(R.id.mainbrowser_title_search_ib);
        searchButton.setOnClickListener(new MainBrowserSearchClick(this));
        titleView = (TextView) this.findViewById(R.id.bookstore_secondbrowser_title_tv);
        progressBar = (TDBrowserProgressBar) this.findViewById(R.id.bookstore_secondbrowser_title_pb);
        closeButton = (ImageView) this.findViewById(R.id.mainbrowser_title_close_ib);
        closeButton.setOnClickListener(new MainBrowserPanelClick(this));
        View backButton = this.findViewById(R.id.bookstore_secondbrowser_title_back_tv);
        backButton.setOnClickListener(new MainBrowserBackClick(this));
        titleView.setOnClickListener(new MainBrowserBackKeyClick(this));
        titleBar.setOnClickListener(new MainBrowserTitleDoubleClick(this));
        // Uses the parent activity as context when this activity is embedded in one.
        webView = new TDWebView(getParent() == null ? this : getParent());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, layoutParams);
        ((WebView) webView.getWebView()).addJavascriptInterface(
                new MainBrowserJsBridge(this, this), jsInterfaceName);
        // The placeholder loads with clearHistory false, so replaceHistory stays false.
        loadUrl("file:///android_asset/pages/default_page.html", false);
        webView.setOnRefreshListener(new MainReloadListener(this));
        ((WebView) webView.getWebView()).setWebViewClient(new MainWebViewClient(this));
        ((WebView) webView.getWebView()).setWebChromeClient(new MainChromeClient(this));
    }

    public boolean openUrl(String url) {
        // Intercepted URLs are handled by the interceptor and not loaded; the method returns true
        // either way.
        if (!UrlInterceptor.intercept(this, url, new MainCallBack(this))) {
            if (!ApplicationData.instance.getSessionHelper().isLoggedIn()) {
                new UserActions().loadUserPrivilege(this, null);
            }
            // Opened URLs load with clearHistory true.
            loadUrlWithOptions(url, true, false);
        }
        return true;
    }

    final void loadUrl(String url, boolean clearHistory) {
        loadUrlWithOptions(url, clearHistory, true);
    }

    private void loadUrlWithOptions(String url, final boolean clearHistory, boolean keepOnlyCurrentPage) {
        if (!"file:///android_asset/pages/default_page.html".equals(url)
                && !"file:///android_asset/pages/error_page.html".equals(url)) {
            // Same resolution and session-cookie check as for any non-bundled URL.
            url = ApplicationData.instance.getHostConfig().resolveUrl(url);
            try {
                String cookie = CookieManager.getInstance().getCookie(url);
                if (TextUtils.isEmpty(cookie) || !cookie.contains("sessionid=")) {
                    TDWebView.syncCookies();
                }
            } catch (Exception e) {
                TDWebView.syncCookies();
            }
        }
        // Recorded before the empty check; the error-page fallback then sets it back to false.
        replaceHistory = clearHistory;

        if (TextUtils.isEmpty(url)) {
            // The recursion ends because the error page is never resolved and is never empty.
            loadUrl("file:///android_asset/pages/error_page.html", false);
            return;
        }

        // Relative URLs get the server prefix; http and file pages load as they are
        if (!AppUtils2.isHttpUrl(url) && !url.startsWith("file:")) {
            // For example, "/book/1" becomes the server address followed by "/book/1".
            url = AppUtils2.getServerAddress() + url;
        }

        if (webView != null) {
            try {
                ((WebView) webView.getWebView()).loadUrl(url,
                        RequestHeaderBuilder.getHeaders(lastUrl));
            } catch (Exception e) {
                // Load failures are only logged.
                e.printStackTrace();
            }
        }
    }

    final void goBackInHistory() {
        backRequested = true;
        if (showConfirm) {
            // The dialog result goes to LoginResultCallBack; the history is not walked here.
            AppDialogHelper.showExitConfirmDialog(MainBrowserActivity.this, confirmMessage, "取消",
                    "确认", new LoginResultCallBack(MainBrowserActivity.this));
        } else {
            // navigateHistory reads this field, so the snapshot must be taken first.
            history = ((WebView) webView.getWebView()).copyBackForwardList();
            for (int k = 0; k < history.getSize(); k++) {
                AppUtils2.log("MainBrowserActivity", "url_" + k + " = "
                        + history.getItemAtIndex(k).getUrl());
            }
            navigateHistory(history.getCurrentIndex());
        }
    }

    /**
     * Steps back through the history, skipping the start URL, the error page and
     * entries marked with _in_history=0; closes the browser at the default page or the start.
     */
    private void navigateHistory(int index) {
        // Decremented on every call while it is positive, including the recursive calls.
        if (pendingBackSteps > 0) {
            pendingBackSteps--;
        }
        if (index > startIndex) {
            // Example: history [default, A, lastUrl, B] at index 3 checks index 2. That entry is
            // lastUrl, so historyOffset becomes -2 and the walk continues at 2. Index 1 is A, so
            // goBackOrForward(-2) lands on A.
            final String url = history.getItemAtIndex(index - 1).getUrl();
            if (url.equalsIgnoreCase("file:///android_asset/pages/default_page.html")) {
                closeBrowser();
            } else if (url.equalsIgnoreCase(lastUrl)) {
                historyOffset--;
                pendingBackSteps++;
                navigateHistory(index - 1);
            } else if (url.equalsIgnoreCase("file:///android_asset/pages/error_page.html")) {
                historyOffset--;
                pendingBackSteps++;
                navigateHistory(index - 1);
            } else {
                // Entries marked _in_history=0 are skipped without counting toward
                // pendingBackSteps.
                if (url.contains("&_in_history=0") || url.contains("?_in_history=0")) {
                    historyOffset--;
                    navigateHistory(index - 1);
                } else {
                    ((WebView) webView.getWebView()).goBackOrForward(historyOffset);
                    // Reset so the next back press starts again at one step.
                    historyOffset = -1;
                }
            }
        } else {
            closeBrowser();
        }
    }

    public void closeBrowser() {
        try {
            // Clears the walk state before finishing.
            pendingBackSteps = 0;
            historyOffset = -1;
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refresh() {
        if (webView != null) {
            // A page opts out of refreshing with _refresh=0, and the same reset runs when there is
            // no network.
            if (lastUrl.contains("&_refresh=0") || lastUrl.contains("?_refresh=0")) {
                webView.resetIfNeeded();
            } else if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {

                // The connected path runs CookieCheckTask on the UI thread.
                runOnUiThread(new CookieCheckTask(this));
            } else {
                webView.resetIfNeeded();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Order of checks: captcha wait, then loading, then history, and otherwise close.
        if (captchaPending) {
            AppDialogHelper.showExitConfirmDialog(MainBrowserActivity.this,
                    "验证码下发中，请耐心等待......", "重选金额",
                    "继续等待", new BackPressCallBack(this));
        } else if (pageLoading) {
            ((WebView) webView.getWebView()).stopLoading();
        } else if (webView.getWebView() != null && ((WebView) webView.getWebView()).canGoBack()) {
            final String url = ((WebView) webView.getWebView()).getUrl();
            // Pages tagged rtntag=1 close the browser instead of going back.
            if (url != null && url.indexOf("rtntag=1") != -1) {
                closeBrowser();
            } else if ("file:///android_asset/pages/error_page.html".equals(url)) {
                closeBrowser();
            } else {
                goBackInHistory();
            }
        } else {
            closeBrowser();
            // closeBrowser has already called finish before the default back handling runs.
            super.onBackPressed();
        }
    }

    public void onCommentSuccess() {
        AppUtils2.showToast(getString(R.string.menu_book_comment_success), false);
        // Refreshes after the toast, following the same _refresh=0 and network rules.
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Teardown is wrapped so that a failure still reaches super.onDestroy.
        try {
            EventBus.getDefault().unregister(this);
            webContainer.removeAllViews();
            webView.removeAllViews();
            ((WebView) webView.getWebView()).removeAllViews();
            ((WebView) webView.getWebView()).destroy();
            webView = null;
            if (handler != null) {
                // Stops timeoutTask from running after webView is set to null.
                handler.removeCallbacks(timeoutTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(String eventMessage) {
        // Any other string posted on the bus is ignored.
        if (TextUtils.equals("event_main_browser_refresh", eventMessage)) {
            refresh();
        }
    }

    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        // Only messages with this id are handled; their text goes through openUrl, so interception
        // and the login check apply.
        if (36865 == eventMessage.getId()) {
            openUrl(eventMessage.getMsg());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including the first one.
        EventBus.getDefault().post("event_share_closspd");
    }

    @Override
    public void shareFinish(int code) {
        ((WebView) webView.getWebView()).loadUrl("javascript:shareFinish(" + code + ");");
    }

    @Override
    public void execute(String str) {
        ((WebView) webView.getWebView()).loadUrl(str);
    }
}
