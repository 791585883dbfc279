/*
 * Plain in-app browser. When the intent carries a non-empty jumpUrl, it places a WebView below the
 * status bar and a 29dp navigation strip, loads the URL with JavaScript enabled and shows the page
 * title in the strip. Non-web schemes and .apk downloads go through the shared
 * ExternalLinkWebViewClient and ApkDownloadListener. Without a jumpUrl only the empty layout shows
 * and webView stays null, which the resume, pause and destroy methods check.
 */
package com.dordevel.ffadsdk.AdViews.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevel.ffadsdk.Common.ui.StatusBarHelper;
import com.dordevel.ffadsdk.Common.util.DensityUtils;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.R;

public class FFWebActivity extends Activity {

    private WebView webView;
    /**
     * Package-private so TitleWebChromeClient can write the page title into it.
     */
    TextView titleView;
    private TextView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffweb);
        titleView = findViewById(R.id.navi_title_view);
        backButton = findViewById(R.id.btn_navi_back_view);
        Intent intent = getIntent();
        String ffJumpUrl = intent.getStringExtra("jumpUrl");
        if(!TextUtils.isEmpty(ffJumpUrl)) {
            webView = findViewById(R.id.ff_ad_webview);
            int status_height = StatusBarHelper.getInstance().getStatusBarHeight(FFWebActivity.this.getWindow());
            // Example: a 24px status bar plus 29dp converted to 58px gives an 82px top margin, so
            // the WebView is the screen height minus 82 tall and fills the space under the strip.
            int topMargin = status_height + DensityUtils.dp2px(this, 29.0F);
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(webView.getLayoutParams());
            margin.width = ScreenUtils.getScreenWidth(this);
            margin.topMargin = topMargin;
            margin.height = ScreenUtils.getScreenHeight(this) - topMargin;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
            webView.setLayoutParams(layoutParams);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                settings.setSafeBrowsingEnabled(false);
            }
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Pages that declare no charset are decoded as UTF-8.
            settings.setDefaultTextEncodingName("utf-8");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.setWebViewClient(new ExternalLinkWebViewClient(this));
            webView.setWebChromeClient(new TitleWebChromeClient(this));
            webView.setDownloadListener(new ApkDownloadListener(this));
            webView.loadUrl(ffJumpUrl);
            backButton.setOnClickListener(new WebBackClickListener(this));
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if(webView != null) {
            // Loading an empty document first replaces the running page before the WebView is
            // cleared and destroyed. Nulling the field afterwards makes the guarded lifecycle
            // calls skip it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.clearSslPreferences();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
