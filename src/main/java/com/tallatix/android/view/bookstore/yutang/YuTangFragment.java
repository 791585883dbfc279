/*
 * Hosts a pull-to-refresh web view whose page address is the fragment's type string. The host
 * activity is expected to implement YuTangFragmentListener, and loadIfReady loads only once type
 * is set and that listener reports ready; until then a bundled default page is shown. Each load
 * first requests the user's privilege data until a logged-in user with a username has been seen.
 * It then loads the type URL with request headers, or a bundled error page when offline or when
 * type is empty. Link clicks go through handleUrl, and scroll stops are passed on to the listener.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.network.header.RequestHeaderBuilder;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.browser.UrlInterceptor;
import com.tallatix.android.view.customControls.ObservableListView;
import com.tallatix.android.view.customControls.TDRefreshObservableWebViewWrapper;
import com.tallatix.mitaoread.R;

public class YuTangFragment extends BaseFragment implements TDRefreshObservableWebViewWrapper.ScrollListener {
    /**
     * Static, so it is shared by every instance and persists for the whole process. It becomes
     * true once a logged-in user with a non-empty username is seen, after which loadData stops
     * requesting privileges.
     */
    private static boolean accountLoaded = false;

    public static final String ARG_KEY = "key";
    /**
     * An empty value makes loadIfReady skip loading and makes loadData show the error page.
     */
    private String type = "";
    private String name;
    TDRefreshObservableWebViewWrapper webView;
    ProgressBar progressBar;
    long timeoutMillis = 10 * 1000;
    /**
     * Bound to the thread that creates the fragment. onDestroy removes everything still pending on
     * it.
     */
    Handler handler = new Handler();
    /**
     * loadData sets this to its showDialog argument. It is true for loads started by loadContent
     * and false for pull-to-refresh reloads.
     */
    boolean loading = false;
    /**
     * When run, it reaches the UI thread only if the fragment is still attached and its web view
     * exists.
     */
    Runnable loadRunnable = new LoadRunnable(this);
    private Runnable timeoutRunnable = new TimeoutRunnable(this);

    /**
     * Set in onAttach. It stays null when the host does not implement YuTangFragmentListener,
     * which turns loadIfReady into a no-op and makes onScrollStop only log.
     */
    YuTangFragmentListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // For other hosts the cast throws; the exception is caught and printed so that attaching
        // still completes.
        try {
            listener = (YuTangFragmentListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface YuTangFragmentListener {
        void onLoadFinished();

        void setScrollListener(ObservableListView.ScrollInfo info);

        boolean isReady();
    }

    /**
     * Type and name are kept in fields, not in the arguments bundle. An instance the system
     * recreates through the no-argument constructor therefore starts with an empty type.
     */
    public static YuTangFragment newInstance(String type, String name) {
        YuTangFragment fragment = new YuTangFragment();
        fragment.type = type;
        fragment.name = name;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yutang_fragment, container, false);
        return view;
    }

    /**
     * The url argument is ignored; a retry goes through the same network check as a first load.
     */
    public void onRetry(String url) {
        loadContent();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) view.findViewById(R.id.parent);
        progressBar = (ProgressBar) parent.findViewById(R.id.bookstore_secondbrowser_title_pb);
        // Built from the application context and added as the parent's first child, ahead of the
        // views already in the layout.
        webView = new TDRefreshObservableWebViewWrapper(getActivity().getApplicationContext());
        // Images load automatically only on API level 19 and above; on older versions this setting
        // is off.
        webView.getWebView().getSettings().setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= 19);
        parent.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A pull-to-refresh hides the progress bar and reloads with loading set to false.
        webView.setOnRefreshListener(refreshView -> {
            progressBar.setVisibility(View.INVISIBLE);
            reloadPage();
        });
        webView.setScrollListener(this);
        // Clients and the JavaScript bridge are installed before the first loadUrl, so the default
        // page already has them.
        setupWebView();

        // This is only a bundled placeholder; the type URL is loaded later by loadIfReady, onRetry
        // or reloadPage.
        webView.loadUrl("file:///android_asset/pages/default_page.html");
    }

    /*
        load web page if listener and type is ready.
     */
    final void loadIfReady() {
        // All three conditions must hold: a non-empty type, an attached listener, and a listener
        // that reports ready.
        if (!TextUtils.isEmpty(type) && listener != null && listener.isReady()) {
            AppLogger.info("tadu-wenxue", "YuTang load type: " + type + " name: " + name);
            loadContent();
        }
    }

    private void setupWebView() {
        webView.getWebView().setWebViewClient(new YuTangWebViewClient(this));
        webView.getWebView().setWebChromeClient(new YuTangWebChromeClient(this));
        // Page scripts can reach YuTangNativeInterface under the name TaduNative. The host must be
        // a BaseActivity, or this cast throws.
        webView.getWebView().addJavascriptInterface(new YuTangNativeInterface(this, (BaseActivity) getActivity()), "TaduNative");
    }

    public void loadContent() {
        // When offline, the error page is shown at once. When online, loading goes through
        // loadData with loading set to true.
        if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            webView.loadUrl("file:///android_asset/pages/error_page.html");
        } else {
            loadData(true);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * Always returns true, whatever happens to the URL. If UrlInterceptor does not claim it, a
     * logged-in user gets a pop browser at once. Otherwise a privilege request runs first, and its
     * callback receives the URL.
     */
    final boolean handleUrl(String url) {
        BaseActivity activity = (BaseActivity) getActivity();
        boolean intercepted = UrlInterceptor.intercept((BaseActivity) getActivity(), url, new YuTangPopCloseCallback(this));

        if (!intercepted) {
            if (!ApplicationData.instance.getSessionHelper().isLoggedIn()) {
                UserActions userActions = new UserActions();
                userActions.loadUserPrivilege(getActivity(), new YuTangOpenPopCallback(this, activity, url));
            } else {
                activity.openPopBrowser(url);
            }
        }
        return true;
    }

    /**
     * Ends the refresh indicator first, then reloads without the loading flag.
     */
    public void reloadPage() {
        webView.refreshComplete();
        loadData(false);
    }

    /**
     * Returns early when the fragment is detached, because the privilege request needs the
     * activity.
     */
    private void loadData(final boolean showDialog) {
        if (getActivity() == null) {
            return;
        }

        // The request runs with no callback on every load until the flag is set. Its outcome does
        // not gate the page load below, and any exception from it is printed and ignored.
        if (accountLoaded == false) {
            if (!TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getUserInfo().getUsername()) && ApplicationData.instance.getSessionHelper().isLoggedIn()) {
                accountLoaded = true;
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
            loading = showDialog;
            // The network is checked again here because reloadPage arrives without loadContent's
            // check. An empty type also falls back to the error page.
            if (AppUtils2.getNetworkInfo().isConnectToNetwork() && !TextUtils.isEmpty(type)) {
                webView.loadUrl(type, RequestHeaderBuilder.getHeaders());
            } else {
                webView.loadUrl("file:///android_asset/pages/error_page.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Intermediate scroll positions are ignored; only onScrollStop reaches the listener.
     */
    @Override
    public void onScroll(int x, boolean clampedX, boolean clampedY, ObservableListView.ScrollInfo scrollInfo) {
    }

    @Override
    public void onScrollStop(ObservableListView.ScrollInfo info) {
        if (listener == null) {
            AppLogger.error("tadu-wenxue", "The visi cotrl is null.");
        } else {
            listener.setScrollListener(info);
        }
    }

    /**
     * Drops every pending callback and message on the handler, so nothing posted to it runs after
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
