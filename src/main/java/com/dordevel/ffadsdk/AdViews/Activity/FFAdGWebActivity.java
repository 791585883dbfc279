/*
 * Full-screen host for an H5 reward-video page. The launching intent supplies the page URL, the
 * app id and the ad id, and the page drives ads through the messageHandlers bridge. requestAd
 * loads an ad through RewardVideoManager and handleHello shows it. Every ad event comes back
 * through RewardAdListener to callJs, which calls the page's FFRewardVideoBack(method, message) on
 * the UI thread. The bridge, the runnables and the listeners share the adLoader and webView
 * fields.
 */
package com.dordevel.ffadsdk.AdViews.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.dordevel.ffadsdk.AdViews.rewardvideo.AdConfig;
import com.dordevel.ffadsdk.AdViews.rewardvideo.RewardVideoManager;
import com.dordevel.ffadsdk.Common.util.Logger;
import com.dordevel.ffadsdk.Common.util.ScreenUtils;
import com.dordevel.ffadsdk.R;

/**
 * Function: 激励视频H5模板页：
 * 页面通过 messageHandlers 接口请求并展示广告，
 * 广告回调通过 FFRewardVideoBack 通知页面。
 */
public class FFAdGWebActivity extends Activity {

    private String htmlUrl;
    private String appId;
    private String adId;
    private int screenOrientation;

    /**
     * Package-private so the runnables can reach it. It stays null when onCreate returns early on
     * bad extras, and JsEvaluateRunnable and the lifecycle methods check for that.
     */
    WebView webView;
    private Button closeButton;

    /**
     * Set by loadAd and read by AdShowRunnable. It is null until the page first calls requestAd.
     */
    RewardVideoManager adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_ffweb);
        Intent intent = getIntent();
        htmlUrl = intent.getStringExtra("htmlUrlStr");
        appId = intent.getStringExtra("appId");
        adId = intent.getStringExtra("adId");
        screenOrientation = intent.getIntExtra("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // On missing extras the activity keeps its empty layout. The callJs here finds webView
        // still null, so the page is never told.
        if(TextUtils.isEmpty(htmlUrl) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(adId)) {
            Logger.errorText("参数错误: htmlUrl、appId、adId都不能为空~");
            callJs("onError", "参数错误: htmlUrl、appId、adId都不能为空~");
            return;
        }
        setRequestedOrientation(screenOrientation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int uiOption = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiOption);
        webView = findViewById(R.id.ff_ad_g_webview);
        closeButton = findViewById(R.id.ff_ad_g_c_btn);
        closeButton.setBackgroundResource(R.drawable.g_close);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);   //设置适应Html5
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new ExternalLinkWebViewClient(this));
        webView.setWebChromeClient(new GWebChromeClient(this));
        webView.setDownloadListener(new ApkDownloadListener(this));
        webView.addJavascriptInterface(new JsInterface(), "messageHandlers");
        webView.loadUrl(htmlUrl);
        closeButton.setOnClickListener(new GCloseClickListener(this));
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
        super.onDestroy();
        if(webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.clearSslPreferences();
            long timeout = ViewConfiguration.getZoomControlsTimeout();      //以缩放控件的默认消失时间作为延迟销毁WebView的时间
            // The Handler is bound to the main looper that runs onDestroy, so the delayed destroy
            // also runs on the UI thread, as WebView requires.
            Handler handler = new Handler();
            handler.postDelayed(new GDestroyWebViewRunnable(this), timeout);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Gets the manager from getInstance on each call and starts a load sized to the full screen,
     * with deep links on and an empty media extra. Results arrive through a new RewardAdListener
     * bound to this activity.
     */
    private void loadAd() {
        if(adLoader != null) {
            adLoader = null;
        }
        adLoader = RewardVideoManager.getInstance(this);
        AdConfig config = new AdConfig.Builder()
                .setSupportDeepLink(true)
                .setImageSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this))
                .setMediaExtra("")
                .setOrientation(1)
                .build();
        adLoader.loadAd(this, appId, adId, config, new RewardAdListener(this));
    }

    /**
     * Quotes both escaped arguments into a javascript: URL and posts it to the UI thread, because
     * bridge calls arrive off it. Example: onError with it's becomes
     * FFRewardVideoBack('onError','it\'s').
     */
    final void callJs (String method, String message) {
        final String js = "javascript:FFRewardVideoBack('" + escapeJs(method) + "','" + escapeJs(message) + "')";
        runOnUiThread(new JsEvaluateRunnable(this, js));
    }

    // 转义反斜杠、单引号和换行，避免参数破坏JS语句
    private static String escapeJs(String value) {
        // String.valueOf turns null into the text null. Backslashes are replaced first so that the
        // ones added before quotes and line breaks are not doubled again.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Only methods annotated with JavascriptInterface are callable on messageHandlers, and they
     * run on a WebView background thread, not the UI thread.
     */
    public class JsInterface {

        final FFAdGWebActivity outer = FFAdGWebActivity.this;

        @JavascriptInterface
        public void requestAd() {
            if(TextUtils.isEmpty(htmlUrl) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(adId)) {
                Logger.errorText("参数错误: htmlUrl、appId、adId都不能为空~");
                callJs("onError", "参数错误: htmlUrl、appId、adId都不能为空~");
                return;
            }
            loadAd();
        }

        @JavascriptInterface
        public void handleHello() {
            Logger.debug("JS调用了Android的hello方法");
            try {
                // Showing goes through runOnUiThread because this method runs on the bridge
                // thread. Any exception from posting is swallowed.
                runOnUiThread(new AdShowRunnable(this));
            }catch(Exception e) { }
        }
    }

}
