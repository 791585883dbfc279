/*
 * Hosts the reading-preference web page in a WebView wrapper built in code. onCreateView inflates
 * the layout, adds the wrapper and loads either the preference page with request headers or a
 * bundled error page when offline, then attaches ReadLikeWebViewClient, ReadLikeChromeClient and
 * the TaduNative JavaScript bridge. The shared handler and timeoutTask let the client schedule a
 * timeout on each page start, and onDestroy cancels it before tearing down the WebView.
 */
package com.tallatix.android.view.gene.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.Constants;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.network.header.RequestHeaderBuilder;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.browser.customControls.TDWebView;
import com.tallatix.android.view.customControls.TDRefreshObservableWebViewWrapper;
import com.tallatix.mitaoread.R;

import java.util.Map;

/**
 * 偏好选择
 */
public class ReadLikeFragment extends BaseFragment {

    LinearLayout container;

    TDRefreshObservableWebViewWrapper webView;

    /**
     * Absolute address of the preference page, built once when the fragment is constructed.
     */
    String url = AppUtils2.toAbsoluteUrl(Constants.readLikeSetPath);

    Activity activity;

    /**
     * Delay before ReadLikeTimeoutTask runs after a page starts loading: 10000 ms, or ten seconds.
     */
    long timeoutMillis = 10000L;

    /**
     * Bound to the looper of the thread that constructs the fragment; ReadLikeWebViewClient posts
     * timeoutTask through it and onDestroy removes it.
     */
    Handler handler = new Handler();

    Runnable timeoutTask = new ReadLikeTimeoutTask(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mitao_readlike_fragment, null);
        this.container = (LinearLayout) view.findViewById(R.id.mitaoreadlike);
        activity = getActivity();
        initWebView();
        return view;
    }

    private void initWebView() {
        // The wrapper is built with the application context rather than the activity.
        webView = new TDRefreshObservableWebViewWrapper(getActivity().getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(webView, layoutParams);

        WebSettings settings = webView.getWebView().getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        webView.setEnabled(false);
        // Below KitKat images are held back at first, and ReadLikeWebViewClient.onPageFinished
        // turns automatic image loading back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        loadContent();

        webView.getWebView().setWebViewClient(new ReadLikeWebViewClient(this));
        webView.getWebView().setWebChromeClient(new ReadLikeChromeClient(this));

        // Page scripts reach ReadLikeJsInterface through the global name TaduNative.
        webView.getWebView().addJavascriptInterface(new ReadLikeJsInterface(this, (BaseActivity) getActivity()), "TaduNative");

    }

    private void loadUrl(String url, Map<String, String> requestParams) {
        // The two bundled asset pages load as they are; any other URL is first resolved through
        // the host configuration, and cookies are synced if the cookie store has no sessionid
        // cookie for it or reading the cookies throws.
        if (!"file:///android_asset/pages/default_page.html".equals(url) && !"file:///android_asset/pages/error_page.html".equals(url)) {
            url = ApplicationData.instance.getHostConfig().resolveUrl(url);
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                String url2 = cookieManager.getCookie(url);
                if (TextUtils.isEmpty(url2) || !url2.contains("sessionid=")) {
                    TDWebView.syncCookies();
                }
            } catch (Exception exception) {
                TDWebView.syncCookies();
            }
        }

        // loadContent passes a header map here, and the two-argument load is used only when such a
        // map is present.
        if (requestParams == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, requestParams);
        }
        // The tag holds the url after resolveUrl, not the one passed in.
        webView.setTag(url);
        AppLogger.debug("Read like load tdWebViewloadUrl, the url: " + url);
    }

    final void loadUrl(String url) {
        loadUrl(url, null);
    }

    final void loadContent() {
        try {
            // Offline devices get the bundled error page instead; any exception, including one
            // from the network check, is printed and nothing is loaded.
            if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
                loadUrl(url, RequestHeaderBuilder.getHeaders());
            } else {
                loadUrl("file:///android_asset/pages/error_page.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending timeout is removed so that it does not run after the fragment is gone.
        handler.removeCallbacks(timeoutTask);
        if (webView != null) {
            // Loading is stopped and the wrapper is removed from the layout before the WebView is
            // destroyed.
            webView.getWebView().stopLoading();
            container.removeView(webView);
            webView.getWebView().destroy();
        }
    }
}
