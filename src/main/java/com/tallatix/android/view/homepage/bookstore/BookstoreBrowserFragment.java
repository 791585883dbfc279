/*
 * Shows the bookstore tab as a web page inside a pull-to-refresh WebView wrapper. setupWebView
 * builds the wrapper, loads a bundled placeholder page and then replaces it with the channel page,
 * or with a bundled error page when offline. Every load goes through loadUrlWithParams, which
 * records the loaded URL as the tag on both the wrapper and the WebView; onShow reads that tag to
 * retry while the placeholder is still showing. Links tapped in the page come back through
 * openUrl, which hands them to UrlInterceptor or opens them in the in-app browser. The web client,
 * chrome client, JS bridge and timeout task in this package read the package-private fields
 * webWrapper, handler, timeoutRunnable and loadTimeoutMillis directly.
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
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior2.FlipScreenBehavior;
import com.tallatix.android.network.header.RequestHeaderBuilder;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.browser.UrlInterceptor;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.customControls.ObservableListView;
import com.tallatix.android.view.customControls.TDRefreshObservableWebViewWrapper;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

public class BookstoreBrowserFragment extends BaseHomeFragment implements TDRefreshObservableWebViewWrapper.ScrollListener {

    private static final String LOG_TAG = "tadu:BookStoreBrowerFragment";
    /**
     * 来自书城的跳转打开
     */
    public static final String SOURCE_NAME = "书城";

    /**
     * Query parameter name that buildChannelUrl appends with a changing counter, so each channel
     * URL differs from the one before.
     */
    private static final String INNER_PARAM_KEY = "_innerParam";

    /**
     * Static, so it is shared by every instance for the life of the process. Once a load finds a
     * logged-in user with a username, no later load repeats the account check.
     */
    private static boolean accountChecked;

    private static final String CHANNEL_PATH = "/android/channel/";

    /**
     * Stays null until setupWebView runs. setupWebView adds it to rootView in code rather than
     * through the inflated layout.
     */
    TDRefreshObservableWebViewWrapper webWrapper;

    /**
     * Time after each page start at which LoadTimeoutTask stops the refresh indicator, here 10
     * seconds.
     */
    long loadTimeoutMillis = 10000;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * reload and timeout tasks run there.
     */
    Handler handler = new Handler();
    /**
     * Posted again on every page start by BookstoreWebViewClient, and cleared with all other
     * callbacks in onDestroy.
     */
    Runnable timeoutRunnable = new LoadTimeoutTask(this);


    /**
     * Posted from onShow and cancelled in onHide, onTabPause and onDestroy.
     */
    private Runnable reloadRunnable = this::reloadPage;
    /**
     * Per-instance counter that buildChannelUrl keeps in the range 1 to 99.
     */
    private int innerParamCounter;

    public static Fragment newInstance() {
        return new BookstoreBrowserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Registers with the first-screen tracking. onDestroy removes the registration.
        FlipScreenBehavior.INSTANCE.add(activity, this);
        return inflater.inflate(R.layout.bookstore_brower_fragment_layout, container, false);
    }

    @Override
    public void initViews() {
        setupWebView();
        //书城埋点
        FlipScreenBehavior.INSTANCE.postFirstScreenBehavior(FlipScreenBehavior.INSTANCE.getBookStoreBehaviorName());
    }

    @Override
    public void onShow() {
        // Stores today's date under a per-user key each time the tab is shown.
        AppPreferences.setTaduTaskString(AppPreferences.buildUserKey("task_open_bookstore "), AppUtils2.getTodayDateCompact());
        // Builds the web view here if initViews has not done so yet.
        if (webWrapper == null) {
            setupWebView();
        }
        // The WebView tag still holding the placeholder means no real page has loaded. A reload is
        // then scheduled 800 ms later, and onHide or onTabPause cancel it if the tab goes away
        // first.
        if (webWrapper != null && webWrapper.getWebView().getTag() != null && TextUtils.equals(webWrapper.getWebView().getTag().toString(), "file:///android_asset/pages/default_page.html")) {
            handler.postDelayed(reloadRunnable, 800L);
        }
    }
    @Override
    public void onHide() {
        handler.removeCallbacks(reloadRunnable);
    }


    @Override
    public void onTabPause() {
        handler.removeCallbacks(reloadRunnable);
    }

    @Override
    public void onRefresh() {
        //书城埋点
        FlipScreenBehavior.INSTANCE.postFirstScreenBehavior(FlipScreenBehavior.INSTANCE.getBookStoreBehaviorName());
        reloadPage();
    }

    @Override
    public void scrollToTop() {
        if (webWrapper != null) {
            webWrapper.scrollToTop();
        }
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Acts only on the "event_update_bookstore" string and only once the web view exists. Any
        // other string posted on the bus is ignored.
        if (TextUtils.equals("event_update_bookstore", event) && webWrapper != null) {
            if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                loadUrl("file:///android_asset/pages/error_page.html");
            } else {
                //书城埋点
                FlipScreenBehavior.INSTANCE.add(activity, this);
                FlipScreenBehavior.INSTANCE.postFirstScreenBehavior(FlipScreenBehavior.INSTANCE.getBookStoreBehaviorName());
                loadBookstoreContent(false);
            }
        }
    }

    private void setupWebView() {
        webWrapper = new TDRefreshObservableWebViewWrapper(activity.getApplicationContext());
        // addView at index 1 needs rootView to already hold at least one child, or ViewGroup
        // throws IndexOutOfBoundsException.
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup)rootView).addView(webWrapper, 1, lp);

        // Loading the placeholder first sets the tags that onShow checks, before reloadPage at the
        // end replaces it.
        loadUrl("file:///android_asset/pages/default_page.html");
        WebSettings settings = webWrapper.getWebView().getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Before KitKat, images start off. BookstoreWebViewClient.onPageFinished switches them on,
        // so images load after the page text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        webWrapper.setScrollListener(this);
        webWrapper.setOnRefreshListener(layout -> onPullRefresh());
        webWrapper.getWebView().setWebViewClient(new BookstoreWebViewClient(this));
        webWrapper.getWebView().setWebChromeClient(new BookstoreChromeClient(this));
        // The page's script reaches the bridge under the name TaduNative.
        webWrapper.getWebView().addJavascriptInterface(new BookstoreJsInterface(this, activity), "TaduNative");
        reloadPage();
    }

    private void loadUrlWithParams(String url, Map<String, String> params) {
        // The bundled placeholder and error pages skip host resolution and the cookie check. Every
        // other URL is resolved against the host config first.
        if (!"file:///android_asset/pages/default_page.html".equals(url) && !"file:///android_asset/pages/error_page.html".equals(url)) {
            url = ApplicationData.instance.getHostConfig().resolveUrl(url);
            try {
                String cookies = CookieManager.getInstance().getCookie(url);
                // Cookies are synced again when none are stored for the URL or when none of them
                // is a sessionid. An exception while reading them also leads to a sync.
                if (TextUtils.isEmpty(cookies) || !cookies.contains("sessionid=")) {
                    TDWebView.syncCookies();
                }
            } catch (Exception e) {
                TDWebView.syncCookies();
            }
        }
        if (params == null) {
            webWrapper.loadUrl(url);
        } else {
            webWrapper.loadUrl(url, params);
        }
        // The resolved URL, not the caller's, becomes the tag on both views.
        webWrapper.setTag(url);
        webWrapper.getWebView().setTag(url);
    }

    void loadUrl(String url) {
        loadUrlWithParams(url, null);
    }


    /**
     * 初始化书城的内容
     */
    void loadBookstoreContent(boolean forceRefresh) {
        // While the account is unchecked, a logged-in user with a username sets the flag.
        // Otherwise loadUserPrivilege runs with no callback, and the check repeats on the next
        // load. Its exceptions are printed and swallowed.
        if (!accountChecked) {
            if (!TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getUserInfo().getUsername()) && ApplicationData.instance.getSessionHelper().isLoggedIn()) {
                accountChecked = true;
            } else {
                try {
                    new UserActions().loadUserPrivilege(getActivity(), null);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        try {
            if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                String url = buildChannelUrl();
                AppUtils2.log(LOG_TAG, "url" + url);
                // Channel loads are the only ones here that send the headers from
                // RequestHeaderBuilder.
                loadUrlWithParams(url, RequestHeaderBuilder.getHeaders());
            } else {
                loadUrl("file:///android_asset/pages/error_page.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildChannelUrl() {
        // Example: after the version and skin parameters, the first call appends &_innerParam=1
        // and the 99th appends &_innerParam=99. On the 100th call the counter is reset to 0 and
        // pre-incremented, so it appends 1 again.
        StringBuilder urlBuilder = new StringBuilder(AppUtils2.toAbsoluteUrl(CHANNEL_PATH));
        String params = "v=" + AppUtils.getFullVersion() + "&apiSkin=&diszip";
        urlBuilder.append("?").append(params);

        //每次加载附加递增的_innerParam参数，超过99后重新计数
        if (innerParamCounter >= 99) {
            innerParamCounter = 0;
        }

        if (urlBuilder.toString().contains("?")) {
            urlBuilder.append("&").append(INNER_PARAM_KEY).append("=").append(++innerParamCounter);

        } else {
            urlBuilder.append("?").append(INNER_PARAM_KEY).append("=").append(++innerParamCounter);
        }

        return urlBuilder.toString();
    }

    boolean openUrl(String url) {
        // When the interceptor handles the URL, PopupCloseCallback decides later whether to reload
        // the bookstore.
        if (UrlInterceptor.intercept(activity, url, new PopupCloseCallback(this))) {
            return true;
        }

        String sourceName = SOURCE_NAME;
        if (!ApplicationData.instance.getSessionHelper().isLoggedIn()) {
            // Logged-out users go through loadUserPrivilege first, and LoginOpenUrlCallback opens
            // the URL once it reports back.
            new UserActions().loadUserPrivilege(getActivity(), new LoginOpenUrlCallback(this, url));
        } else {
            ((TDMainActivity) activity).openBrowserDirect(url, sourceName);
        }
        // Returns true in every case, so BookstoreWebViewClient never lets the WebView follow a
        // link itself. The cast needs the host activity to be TDMainActivity.
        return true;
    }

    /**
     * 下拉刷新的时候重新加载内容
     */
    public void onPullRefresh() {
        // Starts the refresh indicator. onPageFinished, onReceivedError or LoadTimeoutTask ends
        // it.
        webWrapper.beginRefresh();
        FlipScreenBehavior.INSTANCE.add(activity, this);
        //书城埋点
        FlipScreenBehavior.INSTANCE.postFirstScreenBehavior(FlipScreenBehavior.INSTANCE.getBookStoreBehaviorName());
        loadBookstoreContent(false);
    }

    public void reloadPage() {
        // Unlike onPullRefresh, this path neither shows the refresh indicator nor posts the
        // first-screen behavior.
        if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            loadUrl("file:///android_asset/pages/error_page.html");
        } else {
            FlipScreenBehavior.INSTANCE.add(activity, this);
            loadBookstoreContent(true);
        }
    }


    /**
     * 调用H5的分享完成接口
     *
     * @param shareResult 分享结果
     */
    public void notifyShareFinished(int shareResult) {
        // Passes the result to the page as an integer literal in a javascript: URL that calls the
        // page's shareFinish.
        if (webWrapper.getWebView() != null) {
            //调用H5的分享完成接口
            webWrapper.getWebView().loadUrl("javascript:shareFinish(" + shareResult + ");");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        FlipScreenBehavior.INSTANCE.remove(activity, this);
        // Passing null removes every pending callback, including reloadRunnable and
        // timeoutRunnable.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onScroll(int scrollY, boolean isTouchEvent, boolean isFlingEvent, ObservableListView.ScrollInfo scrollInfo) {

        float alpha = 1.0f - scrollY / 500f;
        // The key from createKey ties the scroll offset to this activity and fragment pair.
        FlipScreenBehavior.INSTANCE.scroll(scrollY, FlipScreenBehavior.INSTANCE.createKey(activity, this), FlipScreenBehavior.INSTANCE.getBookStoreBehaviorName());
    }

    @Override
    public void onScrollStop(ObservableListView.ScrollInfo scrollInfo) {
        // Clears any touch lock the page set through lockTouchEvent once scrolling stops.
        webWrapper.setTouchLocked(false);
    }

}
