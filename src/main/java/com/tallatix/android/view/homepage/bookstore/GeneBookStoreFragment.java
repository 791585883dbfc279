/*
 * Hosts a web bookstore in a TDWebView that is created on the first onShow and starts on a bundled
 * placeholder page. While that placeholder is the last loaded url, each onShow schedules a
 * refresh. loadBookStore builds a channel or category url and loads it with request headers, or
 * loads the error page when offline. Link taps reach handleUrl through the web view client, which
 * passes them to UrlInterceptor or opens a browser, logging in first if needed. The helper classes
 * share webView, progressBar, handler, the timeout runnable and loadingFromNetwork, and the web
 * view's tag records the last url loaded.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.app.Activity;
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
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.events.GeneRepository;
import com.tallatix.android.common.task.LoginCallback;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.network.header.RequestHeaderBuilder;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.browser.UrlInterceptor;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

public class GeneBookStoreFragment extends BaseHomeFragment {
   /**
    * Null until initWebView succeeds, so callers check it first.
    */
   TDWebView webView;
    ProgressBar progressBar;
    /**
     * Read from the arguments and left 0 when there are none. The value -1024 makes buildUrl use
     * the channel path.
     */
    private int geneId;
    /**
     * Set by loadBookStore before loading. onPageStarted shows the progress bar only when it is
     * true, so refresh shows the bar and reload does not.
     */
    boolean loadingFromNetwork = false;
    static final String GENE_ID_KEY = "gene_id";
    private static final String CHANNEL_PATH = "/android/channel500/";
    private static final String CATEGORY_PATH = "/android/geneCategory/";

    public static final String TITLE = "书城";
    /**
     * Static, so every instance shares it for the life of the process. Once a session passes the
     * check, later loads skip it.
     */
    private static boolean loginChecked = false;
    private static final String LOG_TAG = "tadu:BookStoreBrowerFragment";
    /**
     * Milliseconds after each page start before stopLoadingRunnable resets the web view.
     */
    long timeoutMs = 10000;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler();
    private boolean initialized = false;
    Runnable stopLoadingRunnable = new WebStopRunnable(this);
    /**
     * The pending refresh that onShow posts and onHide or onTabPause cancel.
     */
    private Runnable refreshRunnable = this::refresh;

    public static Fragment newInstance(int geneId){
        Bundle args = new Bundle();
        args.putInt(GENE_ID_KEY, geneId);

        Fragment fragment = new GeneBookStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bookstore_brower_fragment_layout,container,false);
        return rootView;
    }

    @Override
    public void initViews() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.bookstore_secondbrowser_title_pb);
        Bundle arguments = getArguments();
        if(arguments != null){
            geneId = arguments.getInt(GENE_ID_KEY);
        }
        if (geneId == -1024) {
        }
    }

    @Override
    public void onShow() {
        // Records today's compact date under a per-user key each time the tab is shown.
        AppPreferences.setTaduTaskString(AppPreferences.buildUserKey("task_open_bookstore "), AppUtils2.getTodayDateCompact());
        if(webView == null){
            // On the first show this loads the placeholder, so its url is the tag and the 800 ms
            // refresh below is scheduled right away.
            initWebView();
        }
        // The tag holds the last loaded url. A refresh is scheduled after 800 ms only while the
        // placeholder page is showing, and onHide cancels it.
        if(webView != null && ((WebView) webView.getWebView()).getTag() != null && TextUtils.equals(((WebView) webView.getWebView()).getTag().toString(), "file:///android_asset/pages/default_page.html")) {
            handler.postDelayed(refreshRunnable, 800);
        }
    }

    @Override
    public void onHide() {
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onTabPause() {
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void scrollToTop() {
        if(webView != null) ((WebView) webView.getWebView()).pageUp(true);
    }

    @Subscribe
    public void onEventMainThread(String event) {
        if (TextUtils.equals("event_update_bookstore", event)) {
             if (webView != null) {
                if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                    loadUrl("file:///android_asset/pages/error_page.html");
                } else {
                    loadBookStore(false);
                }
            }
        }
    }

    private void initWebView(){
        if (!initialized) {
            // With no activity nothing is built and initialized stays false, so a later onShow
            // tries again.
            if(activity != null)
            {
                initialized = true;
                webView = new TDWebView(activity.getApplicationContext());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ((ViewGroup) rootView).addView(webView, 0, lp);
                // Sets the tag to the placeholder url that onShow checks.
                loadUrl("file:///android_asset/pages/default_page.html");
                WebSettings webSettings = ((WebView) webView.getWebView()).getSettings();
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
                // Below API 19 images stay off until onPageFinished turns them on after the first
                // page.
                if (Build.VERSION.SDK_INT >= 19) {
                    webSettings.setLoadsImagesAutomatically(true);
                } else {
                    webSettings.setLoadsImagesAutomatically(false);
                }
                webView.setOnRefreshListener(new BookStoreWebListener(this));
                ((WebView) webView.getWebView()).setWebViewClient(new GeneBookStoreWebViewClient(this));
                ((WebView) webView.getWebView()).setWebChromeClient(new GeneBookStoreChromeClient(this));
                ((WebView) webView.getWebView()).addJavascriptInterface(new BookStoreJsInterface(this, activity), "TaduNative");
            }
        }
    }

    private void loadUrl(String url, Map<String, String> header) {
        // Bundled asset pages load unchanged. Any other url goes through the host setting, and the cookies
        // are synced first if no sessionid cookie is present or reading it throws.
        if (!"file:///android_asset/pages/default_page.html".equals(url) && !"file:///android_asset/pages/error_page.html".equals(url)) {
            url = ApplicationData.instance.getHostConfig().resolveUrl(url);
            try {
                String oldCookie = CookieManager.getInstance().getCookie(url);
                if (TextUtils.isEmpty(oldCookie) || !oldCookie.contains("sessionid=")) {
                    // cookie中不包含sessionId
                    TDWebView.syncCookies();
                }
            } catch (Exception e) {
                // 出现异常,认为cookie中不包含sessionId
                TDWebView.syncCookies();
            }
        }
        // With no headers the plain loadUrl is used. loadBookStore passes headers, while error and
        // placeholder loads pass none.
        if (header == null) {
            ((WebView) webView.getWebView()).loadUrl(url);
        } else {
            ((WebView) webView.getWebView()).loadUrl(url, header);
        }
        ((WebView)webView.getWebView()).setTag(url);
    }

    void loadUrl(String url) {
        loadUrl(url, null);
    }

    void loadBookStore(boolean force) {
        if (!loginChecked) {
            // A missing session id or a logged-out state triggers a privilege load with no
            // callback. loginChecked stays false, so the check repeats on the next load.
            if (TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()) || !ApplicationData.instance.getSessionHelper().isLoggedIn()) {
                try {
                    new UserActions().loadUserPrivilege((Activity) getActivity(), (LoginCallback)null);
                } catch (Exception e) {
                    // A failure here is printed and the store still loads below.
                    e.printStackTrace();
                }
            } else {
                loginChecked = true;
            }
        }
        try {
            this.loadingFromNetwork = force;
            if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                String url = buildUrl();
                AppUtils2.log("tadu:BookStoreBrowerFragment", "url" + url);
                loadUrl(url, RequestHeaderBuilder.getHeaders());
            } else {
                loadUrl("file:///android_asset/pages/error_page.html");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Examples: channel gives CHANNEL_PATH?gene=<gene>&readLike=<type>&timestamp=<ms>; category 12
     * gives CATEGORY_PATH?geneId=12&timestamp=<ms>.
     */
    private String buildUrl() {
        String gene;
        String params;
        String url;
        int type = GeneRepository.getInstance().getReadLikeType();
        gene = GeneRepository.getInstance().getSavedGeneString();
        if (geneId == -1024) {
            url = AppUtils2.toAbsoluteUrl(CHANNEL_PATH);
            params = "gene=" + gene + "&readLike=" + type;
        } else {
            url = AppUtils2.toAbsoluteUrl(CATEGORY_PATH);
            params = "geneId=" + geneId;
        }
        // The timestamp makes each call's url different, for example timestamp=1000 and then
        // timestamp=1001 on the next millisecond.
        params += "&timestamp=" + System.currentTimeMillis();
        return url + "?" + params;
    }


    boolean handleUrl(String url) {
        // Always returns true, so the web view never follows a link itself. An unintercepted url
        // opens through OpenUrlCallback when logged out, or directly in the main activity's
        // browser under the store title.
        boolean handled = UrlInterceptor.intercept(activity, url, new BookStoreCallBack(this));
        if(!handled) {
            ApplicationData ad = ApplicationData.instance;
            if (!ad.getSessionHelper().isLoggedIn()) {
                UserActions actions = new UserActions();
                actions.loadUserPrivilege(getActivity(), new OpenUrlCallback(this, url));
            } else {
                TDMainActivity mainActivity = (TDMainActivity) activity;
                mainActivity.openBrowserDirect(url, GeneBookStoreFragment.TITLE);
            }
        }
        return true;
    }

    public void reload() {
        // Resets the web view, then loads without force, so the progress bar stays hidden.
        webView.resetIfNeeded();
        loadBookStore(false);
    }

    public void refresh() {
        if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            loadUrl("file:///android_asset/pages/error_page.html");
        } else {
            // A forced load, so onPageStarted shows the progress bar.
            loadBookStore(true);
        }
    }

    public void onShareFinished(int result) {
        // Calls the page's shareFinish function, so result 1 runs shareFinish(1) in page script.
        // It is skipped when no web view exists.
        if (webView != null && webView.getWebView() != null) {
            ((WebView)webView.getWebView()).loadUrl("javascript:shareFinish(" + result + ");");
        }
    }
}
