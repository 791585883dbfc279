package com.tallatix.android.view.browser.customControls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;

/**
 * The app's browser view: a WebView that can be pulled down to reload. The session cookie the
 * app server expects is copied into the WebView's cookie store by syncCookies.
 */
public class TDWebView extends PullToRefreshBase<WebView> {

    public TDWebView(Context context) {
        super(context);
    }

    @Override
    protected WebView createContentView(Context context, AttributeSet attrs) {
        return new WebView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !contentView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !contentView.canScrollVertically(1);
    }

    public WebView getWebView() {
        return contentView;
    }

    public void setCacheEnabled(boolean enabled) {
        contentView.getSettings().setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    /** Ends a refresh that cannot run without a network, and says so. */
    public void showOffline() {
        resetIfNeeded();
        Toast.makeText(getContext(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
    }

    /** Puts "sessionid=<the signed-in session>" on the app server's pages. */
    public static void syncCookies() {
        String sessionId = ApplicationData.instance.getSessionHelper().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        String url = ApplicationData.instance.getHostConfig().resolveUrl(AppUtils2.getServerAddress());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "sessionid=" + sessionId);
        cookieManager.flush();
    }

    public static void clearCache() {
        WebView webView = new WebView(ApplicationData.instance);
        webView.clearCache(true);
        webView.destroy();
    }
}
