/*
 * Store tab that shows a pull-to-refresh WebView. initWebView adds the view and a bundled
 * placeholder page, then after 800 ms calls refresh, which loads the remote square page with
 * request headers, or a bundled error page when offline. Link taps go to shouldOpenUrl instead of
 * loading in place, and a timer restarted on each page start ends the refresh state after
 * timeoutMillis. An EventBus string event and a pull-down both reload the page.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.browser.UrlInterceptor;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.customControls.TDRefreshObservableWebViewWrapper;
import com.tallatix.android.network.header.RequestHeaderBuilder;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

public class BookStoreFragment extends BaseHomeFragment {
    public static final String TITLE = "广场";
    private static final String TAG = "tadu:BookStoreBrowerFragment";
    private static final String SQUARE_PATH = "/android/Square/";
    /**
     * Static, so every instance shares it for the life of the process; once a logged-in user with
     * a username is seen, privilege loading is skipped from then on.
     */
    private static boolean userInfoLoaded = false;

    public static Fragment newInstance() {
        return new BookStoreFragment();
    }

    private View toolbarBgView;
    /**
     * Created in initWebView and null before it, which is why several callers check it.
     */
    TDRefreshObservableWebViewWrapper webView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bookstore_brower_fragment_layout, container, false);
    }

    @Override
    public void initViews() {
        initWebView();
    }

    @Override
    public void onShow() {
        // Each time the tab is shown, today's compact date is stored under a per-user key.
        String taskStr = AppUtils2.getTodayDateCompact();
        AppPreferences.setTaduTaskString(AppPreferences.buildUserKey("task_open_bookstore "), taskStr);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onTabPause() {

    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void scrollToTop() {
        if (webView != null) {
            webView.scrollToTop();
        }
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Only the update event acts, and only once initViews has created the WebView.
        if (TextUtils.equals("event_update_bookstore", event) && webView != null) {
            if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                loadUrl("file:///android_asset/pages/error_page.html");
            } else {
                loadData(false);
            }
        }
    }

    /**
     * Ten seconds; after each page start, RefreshRunnable waits this long before ending the
     * refresh state.
     */
    long timeoutMillis = 10000;

    /**
     * Bound to the looper of the thread that constructs the fragment; both delayed runnables are
     * posted through it.
     */
    Handler handler = new Handler();
    // Ends the refresh state if a page takes too long to load
    Runnable timeoutRunnable = new RefreshRunnable(this);
    /**
     * Calls refresh once, 800 ms after the WebView is set up.
     */
    private Runnable reloadRunnable = new LoadRunnable(this);

    private void initWebView() {
        // Built with the application context, while the activity itself is still handed to the JS
        // interface and the URL interceptor.
        webView = new TDRefreshObservableWebViewWrapper(activity.getApplicationContext());

        toolbarBgView = findView(R.id.toolbar_bg_view);

        // Index 1 places the WebView after the root's first child and before any later ones; the
        // root must already have at least one child, or addView throws.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((ViewGroup) rootView).addView(webView, 1, params);
        toolbarBgView.setBackgroundResource(R.color.comm_toolbar_color);
        // The bundled placeholder shows at once, and the real page comes from the delayed refresh.
        loadUrl("file:///android_asset/pages/default_page.html");
        WebSettings webSettings = webView.getWebView().getSettings();
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        // On KitKat and later images load immediately; on older versions they stay off until the
        // first onPageFinished turns them on, so text appears first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        webView.setOnRefreshListener(layout -> onPullRefresh());

        webView.getWebView().setWebViewClient(new BookStoreWebViewClient(this));
        webView.getWebView().setWebChromeClient(new BookStoreChromeClient(this));
        // Exposes HomeJsInterface to page scripts under the name TaduNative.
        webView.getWebView().addJavascriptInterface(new HomeJsInterface(this, activity), "TaduNative");
        // 延迟加载网页
        handler.postDelayed(reloadRunnable, 800);
    }

    /**
     * The bundled default and error pages load as given. Any other URL is first resolved through
     * the host config, and cookies are synced when the resolved URL has no cookie containing
     * sessionid= or the lookup throws. A null header loads without extra headers, and the final
     * URL is stored as the WebView's tag.
     */
    private void loadUrl(String url, Map<String, String> header) {
        if (!"file:///android_asset/pages/default_page.html".equals(url)
                && !"file:///android_asset/pages/error_page.html".equals(url)) {
            url = ApplicationData.instance.getHostConfig().resolveUrl(url);
            try {
                String cookies = CookieManager.getInstance().getCookie(url);
                if (TextUtils.isEmpty(cookies) || !cookies.contains("sessionid=")) {
                    TDWebView.syncCookies();
                }
            } catch (Exception e) {
                TDWebView.syncCookies();
            }
        }
        if (header == null) {
            webView.getWebView().loadUrl(url);
        } else {
            webView.getWebView().loadUrl(url, header);
        }
        webView.getWebView().setTag(url);
    }

    void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * First makes sure user info is known: a logged-in session with a username sets the shared
     * flag, and otherwise user privileges are requested again on each call. It then loads the
     * square page with RequestHeaderBuilder's headers when online, or the error page when not; any
     * exception is printed and the current page stays.
     */
    private void loadData(boolean refresh) {
        if (!userInfoLoaded) {
            if (!TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getUserInfo().getUsername()) && ApplicationData.instance.getSessionHelper().isLoggedIn()) {
                userInfoLoaded = true;
            } else {
                try {
                    UserActions userActions = new UserActions();
                    userActions.loadUserPrivilege(getActivity(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                String url = getSquareUrl();
                AppUtils2.log(TAG, "url" + url);
                loadUrl(url, RequestHeaderBuilder.getHeaders());
            } else {
                loadUrl("file:///android_asset/pages/error_page.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns SQUARE_PATH into an absolute URL through AppUtils2.
     */
    private String getSquareUrl() {
        return AppUtils2.toAbsoluteUrl(SQUARE_PATH);
    }

    /**
     * Always returns true, so the WebView never follows a link itself. UrlInterceptor gets the
     * first chance at the URL. If it does not handle it, a logged-out user has privileges loaded
     * with PopBrowserOpener as the callback, while a logged-in user gets the pop browser opened
     * directly.
     */
    boolean shouldOpenUrl(String request) {
        if (!UrlInterceptor.intercept(activity, request, new HomeWebCallBack(this))) {
            if (!ApplicationData.instance.getSessionHelper().isLoggedIn()) {
                new UserActions().loadUserPrivilege(getActivity(), new PopBrowserOpener(this, request));
            } else {
                ((TDMainActivity) activity).openPopBrowser(request, 8);
            }
        }
        return true;
    }

    /**
     * Shows the refresh state before loading; onPageFinished, onReceivedError or the timeout task
     * ends it.
     */
    public void onPullRefresh() {
        webView.beginRefresh();
        loadData(false);
    }

    /**
     * 立刻刷新页面
     */
    public void refresh() {
        // When offline, goes straight to the error page without checking user info.
        if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            loadUrl("file:///android_asset/pages/error_page.html");
        } else {
            loadData(true);
        }
    }

    /**
     * Calls the page's shareFinish function with the code; for example, errcode 0 runs
     * javascript:shareFinish(0);.
     */
    public void onShareFinished(int errcode) {
        webView.getWebView().loadUrl("javascript:shareFinish(" + errcode + ");");
    }
}
