/*
 * Hosts a game page in a web view that is full screen or uses the come-from-fullscreen theme.
 * onCreate reads the start URL and the pen-game flag from the intent, registers with EventBus and
 * builds the views, which show a bundled placeholder page. setupWebView then wires the JS bridge,
 * download handling and clients, and posts loadRunnable, which loads the real URL with request
 * headers 500 ms later. Reloads come from the refresh listener or a string event. Share results
 * arriving over EventBus are returned to the page through callJavascript, and every exit path goes
 * through confirmExit.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download2.DownloadTaskManager;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.DownloadUtils;
import com.tallatix.android.model.GameShareInfo;
import com.tallatix.android.network.header.RequestHeaderBuilder;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.customControls.TDBrowserProgressBar;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class GameBrowserActivity extends BaseActivity {

    /**
     * Intent extra keys read by readIntentExtras; IS_PENGAME_KEY defaults to false when absent.
     */
    public static final String URL_KEY = "url";
    public static final String IS_PENGAME_KEY = "ispengame";

    TDWebView webView;
    private FrameLayout webContainer;
    // Loads the start URL once the views are set up
    private Runnable loadRunnable = new Runnable() {

        @Override
        public void run() {
            loadInitialUrl();
        }
    };
    TDBrowserProgressBar progressBar;
    AlphaAnimation fadeAnimation;
    boolean loadPending;
    boolean refreshing = false;
    private int historyLimit = 19;
    String currentUrl = "";
    /**
     * Name under which GameJsBridge is exposed to page scripts.
     */
    private final String jsInterfaceName = "TaduNative";
    long timeoutMillis = 10000L;
    Handler handler = new Handler();
    private boolean isPenGame = false;
    /**
     * Sent back to the page as "gameID" in share results; it starts at 0.
     */
    Integer gameId = 0;

    Runnable loadTimeoutTask = new GameTimeoutTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before the window setup below, because isPenGame chooses between
        // full screen and the theme.
        if (getIntent() != null && getIntent().getExtras() != null) {
            readIntentExtras(getIntent());
        }
        if (isPenGame) {
            // Window flags are set before setContentView on the following lines.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setComeFromFullscreenTheme();
        }
        // Without this registration neither onEventMainThread overload receives events; it is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.game_browser_activity);
        initViews();
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(200);
        // progressBar is assigned in initViews, so initViews must run before this line.
        fadeAnimation.setAnimationListener(new FadeAnimationListener(progressBar));
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The web view is detached from its container before destroy so the destroyed view is no
        // longer in the layout.
        webContainer.removeAllViews();
        ((WebView) webView.getWebView()).removeAllViews();
        ((WebView) webView.getWebView()).destroy();
        webView.removeAllViews();
        webView = null;
        // Clears loadRunnable and anything else still queued, so nothing runs after webView is set
        // to null.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        webContainer = (FrameLayout) this.findViewById(R.id.pop_browser_webview_fl);
        // Uses the parent activity as context when this activity is embedded in one.
        webView = new TDWebView(getParent() == null ? this : getParent());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, layoutParams);
        ((WebView) webView.getWebView())
                .loadUrl("file:///android_asset/pages/default_page.html");
        progressBar = (TDBrowserProgressBar) this.findViewById(R.id.pop_browser_layout_pb);
        // Pull-to-refresh is turned off here even though setupWebView installs a refresh listener.
        webView.setPullEnabled(false);

    }

    private void readIntentExtras(Intent intent) {
        // currentUrl is null when the extra is missing, because getStringExtra returns null.
        currentUrl = intent.getStringExtra(URL_KEY);
        isPenGame = intent.getBooleanExtra(IS_PENGAME_KEY, false);
    }

    private void setupWebView() {
        webView.setOnRefreshListener(new GameReloadListener(this));
        ((WebView) webView.getWebView())
                .addJavascriptInterface(new GameJsBridge(this, this), jsInterfaceName);
        ((WebView) webView.getWebView()).setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(final String url, String userAgent,
                                        String contentDisposition, final String mimetype, final long contentLength) {
                // Only downloads that report a positive length and pass the storage permission
                // check are started; zero or unknown lengths are ignored.
                if (contentLength > 0 && DownloadUtils.checkStoragePermission(GameBrowserActivity.this, url)) {
                    DownloadTaskManager.getInstance().startDownload(url);
                }
            }
        });

        ((WebView) webView.getWebView()).setWebViewClient(new GameWebViewClient(this));

        ((WebView) webView.getWebView()).setWebChromeClient(new GameChromeClient(this));

        // Loads the start URL 500 ms later.
        handler.postDelayed(loadRunnable, 500);
    }

    final void loadInitialUrl() {
        // Removes the delayed post, so a direct call before the 500 ms have passed does not cause
        // a second load.
        handler.removeCallbacks(loadRunnable);
        if (!ApplicationData.instance.getSessionHelper().isLoggedIn()) {
            // Guests get their privileges loaded before the page request.
            new UserActions().loadUserPrivilege(this, null);
        }
        loadUrl(currentUrl);
    }

    public void loadUrl(String url) {

        loadUrlChecked(url, true);
    }

    public void loadUrlChecked(String url, boolean paramBoolean) {
        // The two bundled pages skip host resolution and cookie syncing.
        if (!"file:///android_asset/pages/default_page.html".equals(url)
                && !"file:///android_asset/pages/error_page.html".equals(url)) {
            url = ApplicationData.instance.getHostConfig().resolveUrl(url);
            try {
                String cookie = CookieManager.getInstance().getCookie(url);
                // Cookies are synced when the resolved URL has no "sessionid=" cookie, and also
                // when the lookup throws.
                if (TextUtils.isEmpty(cookie) || !cookie.contains("sessionid=")) {
                    TDWebView.syncCookies();
                }
            } catch (Exception e) {
                TDWebView.syncCookies();
            }
        }
        // An empty result falls back to the error page; the recursion stops because that page
        // skips resolution and is never empty.
        if (TextUtils.isEmpty(url)) {
            loadUrl("file:///android_asset/pages/error_page.html");
            return;
        }

        if (webView != null) {
            ((WebView) webView.getWebView())
                    .loadUrl(url, RequestHeaderBuilder.getHeaders(currentUrl));
        }

    }

    public void reloadPage() {
        if (webView != null) {
            // A page opts out of reloading with _refresh=0 in its query, and then only
            // resetIfNeeded is called; the same happens when there is no network.
            if (currentUrl.contains("&_refresh=0") || currentUrl.contains("?_refresh=0")) {
                webView.resetIfNeeded();
            } else if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                // refreshing is set before the reload starts.
                refreshing = true;
                loadUrl(currentUrl);
            } else {
                webView.resetIfNeeded();
            }
        }
    }

    public void confirmExit() {
        // Pen games ask for confirmation in a dialog, and other pages finish at once.
        if (isPenGame) {
            final TextDialog textDialog = new TextDialog(this);
            textDialog.setTitle(R.string.connect_message);
            textDialog.setMessage("确定退出游戏？");
            textDialog.setButton1("确定", new DialogExitListener(this, textDialog));
            textDialog.setButton2("取消", new DialogCancelListener(this, textDialog));
            textDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClickBack(View view) {
        confirmExit();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Subscribe
    public void onEventMainThread(String eventMessage) {
        // Any other string posted on the bus is ignored.
        if (TextUtils.equals("event_pop_browser_refresh", eventMessage)) {
            reloadPage();
        }

    }

    @Subscribe
    public void onEventMainThread(GameShareInfo shareInfo) {
        // Share events without a success value are dropped.
        if (shareInfo != null && shareInfo.getIsShareSuccess() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", shareInfo.getIsShareSuccess());
                jsonObject.put("gameID", gameId);
                // For example, a success value of 1 with gameId 0 sends {"code":1,"gameID":0} to
                // doShareGameRet.
                callJavascript("doShareGameRet", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including the first one.
        EventBus.getDefault().post("event_share_closspd");
    }

    public void callJavascript(String method, String value) {
        Log.i("webview", value);
        // For example, method "doShareGameRet" with value {"code":1} gives
        // javascript:doShareGameRet('{"code":1}').
        final String url = "javascript:" + method + "('" + value + "')";
        // Posted to the web view's queue so the script runs on its thread.
        webView.post(new JsEvaluateTask(this, url));
    }

}
