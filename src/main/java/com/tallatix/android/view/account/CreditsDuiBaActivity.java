/*
 * Shows a web mall page in a WebView, loading the address from the "url" extra, or a bundled error
 * page when there is none. Page scripts reach the app through the "duiba_app" bridge object. Their
 * calls go to the static creditsListener, which every open instance shares, so the last one set
 * serves them all. The WebView client, chrome client, bridge and share button helpers each receive
 * this activity. After any pause, the next onResume reloads the page through reloadHandler.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

/**
 * 兑吧积分商城页面：打开 url 额外参数给出的（已免登录的）商城地址。页面通过 "duiba_app" 桥接
 * 调用 login / copyCode / localRefresh，这些转给静态的 creditsListener（由 CreditsActivity 设置）。
 */
public class CreditsDuiBaActivity extends BaseActivity {

    /**
     * Set by CreditsActivity before the mall opens; shared by every instance.
     */
    public static CreditsListener creditsListener;

    WebView webView;
    String url;
    String shareUrl;
    String shareThumbnail;
    String shareTitle;
    String shareSubtitle;
    private TextView titleView;
    /**
     * The handler is created with the activity, and its queued messages are removed in onDestroy
     * so none is handled after the activity is gone.
     */
    private Handler reloadHandler = new CreditsReloadHandler(this);
    /**
     * Starts false so the first onResume, which follows onCreate, does not reload a page that is
     * still loading.
     */
    private boolean reloadOnResume = false;

    public interface CreditsListener {
        void onShareClick(WebView webView, String url, String handleUrl, String title, String sub);

        void onLoginClick(WebView view, String url);

        void onCopyCode(WebView view, String url);

        void onLocalRefresh(WebView view, String url);
    }

    public interface WebviewJs {
        void login();

        void copyCode(String code);

        void localRefresh(String url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credits_duiba_activity);
        url = getIntent().getStringExtra("url");
        View navBar = findViewById(R.id.credits_duiba_nav);
        titleView = (TextView) findViewById(R.id.credits_duiba_title);
        View shareButton = findViewById(R.id.credits_duiba_share);
        webView = (WebView) findViewById(R.id.credits_duiba_webview);
        String navColor = getIntent().getStringExtra("navColor");
        String titleColor = getIntent().getStringExtra("titleColor");
        // Both colors are optional. A string Color.parseColor cannot read throws
        // IllegalArgumentException, which is only logged. Because both colors share one try block,
        // a bad nav color means the title color is never applied.
        try {
            if (!TextUtils.isEmpty(navColor)) {
                navBar.setBackgroundColor(Color.parseColor(navColor));
            }
            if (!TextUtils.isEmpty(titleColor)) {
                titleView.setTextColor(Color.parseColor(titleColor));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        shareButton.setOnClickListener(new CreditsActionClickListener(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The bridge is added before the first loadUrl so scripts on the first page can already
        // find "duiba_app".
        webView.addJavascriptInterface(new WebJsBridge(this), "duiba_app");
        webView.setWebViewClient(new CreditsWebViewClient(this));
        webView.setWebChromeClient(new CreditsWebChromeClient(this));
        // Without a url extra, the bundled error page is shown instead of an empty WebView. url
        // itself is overwritten, so later code sees that address.
        if (url == null) {
            url = "file:///android_asset/pages/error_page.html";
        }
        webView.loadUrl(url);
    }

    void onReceivedTitle(WebView view, String title) {
        titleView.setText(title);
    }

    /**
     * Mall links: "dbnewopen" opens the link in a new mall page, "dbback…" closes this one,
     * tel:/mailto: go to the system, everything else loads here.
     */
    boolean shouldOverrideUrlLoading(WebView view, String link) {
        // Returning false for a null link lets the WebView handle the load itself.
        if (link == null) {
            return false;
        }
        // tel: and mailto: links go to whatever app handles ACTION_VIEW. If none does, the
        // exception is logged, the link is still consumed and the page stays where it is.
        if (link.startsWith("tel:") || link.startsWith("mailto:")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // Order matters: a link containing both "dbnewopen" and "dbback" opens a new page and does
        // not close this one. The new page gets all of this intent's extras, colors included.
        // Every "dbnewopen" in its link is replaced by "none", so "…?dbnewopen" becomes "…?none"
        // and the new page will not branch here again for that link.
        if (link.contains("dbnewopen")) {
            Intent intent = new Intent(this, CreditsDuiBaActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("url", link.replace("dbnewopen", "none"));
            startActivity(intent);
            return true;
        }
        if (link.contains("dbback")) {
            finish();
            return true;
        }
        // Every other link loads in this same WebView, and returning true keeps the system from
        // handling it elsewhere.
        view.loadUrl(link);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A login started from the mall comes back through onResume, which reloads the page.
        reloadOnResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadOnResume) {
            reloadOnResume = false;
            reloadHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is no page
        // to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        reloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
