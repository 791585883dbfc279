/*
 * Opens a feedback web page by POSTing the signed-in user's nickname and username as form fields.
 * A loading view covers the page, and a five-second timer hides it.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.view.View;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.mitaoread.R;

import java.net.URLEncoder;

/**
 * 意见反馈（腾讯兔小巢）：页面以 POST 方式带上当前用户的昵称和账号打开。
 */
public class FeedBackTXActivity extends BaseActivity {

    /** The feedback site, through the host setting (AppUtils2.toAbsoluteUrl). */
    static final String FEEDBACK_URL = "//support.qq.com/product/";

    TDStatusView mStatusView;
    int postCount = 0;
    private WebView webView;

    /**
     * Hides the loading view if the page takes too long to report its second load.
     */
    final Runnable hideStatusView = new Runnable() {
        @Override
        public void run() {
            mStatusView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_tx);
        mStatusView = (TDStatusView) findViewById(R.id.feedback_status);
        webView = (WebView) findViewById(R.id.feedback_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new FeedBackWebViewClient(this));
        mStatusView.setStatus(TDStatusView.STATUS_LOADING);
        // Fallback: the status view is hidden after 5000 ms even if the page never reports
        // loading. The runnable is removed again in onDestroy.
        mStatusView.postDelayed(hideStatusView, 5000);
        postUrl(AppUtils2.toAbsoluteUrl(FEEDBACK_URL));
    }

    /**
     * Every page of the feedback site is posted the user's nickname and account, so the site
     * knows who writes.
     */
    final void postUrl(String url) {
        UserInfo userInfo = ApplicationData.instance.getSessionHelper().getUserInfo();
        // With no session, the user fields are sent empty rather than failing, giving
        // "nickname=&avatar=&openid=".
        String nickname = userInfo == null ? "" : userInfo.getNickname();
        String openid = userInfo == null ? "" : userInfo.getUsername();
        // Values are URL-encoded as UTF-8, so a nickname "A B" becomes "A+B". avatar is always
        // sent empty.
        String postData = "nickname=" + encode(nickname) + "&avatar=&openid=" + encode(openid);
        // getBytes() uses the platform default charset, but URL-encoded data is plain ASCII, so
        // the bytes do not depend on that charset.
        webView.postUrl(url, postData.getBytes());
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty string, and any encoding error also yields "", so the post
            // still goes out.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending hide keeps it from touching the view after the activity is
        // destroyed.
        mStatusView.removeCallbacks(hideStatusView);
        super.onDestroy();
    }
}
