/*
 * JavaScript bridge for a YuTang web page that overrides five methods of the shared native
 * interface with behaviour tied to its fragment. Title changes are ignored, and a network failure
 * swaps in the bundled error page on the UI thread. A login request opens LoginActivity with a
 * custom transition. Lock and release calls toggle touch locking on the host, which must be a
 * YuTangActivity for the cast to succeed.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.mitaoread.R;

class YuTangNativeInterface extends TaduNativeInterface {

    private final YuTangFragment fragment;

    YuTangNativeInterface(YuTangFragment yuTangFragment, BaseActivity activity) {
        super(activity);
        fragment = yuTangFragment;
    }

    @Override
    @JavascriptInterface
    public void changeTitle(String title) {
    }

    @Override
    @JavascriptInterface
    public void showNetworkAnomaly() {
        // Methods marked @JavascriptInterface run on a background thread, so the WebView load is
        // posted to the UI thread.
        fragment.getActivity().runOnUiThread(() -> fragment.webView.loadUrl("file:///android_asset/pages/error_page.html", null));
    }

    @Override
    @JavascriptInterface
    public void showLogin() {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
    }

    @Override
    @JavascriptInterface
    public void lockTouchEvent() {
        ((YuTangActivity) fragment.getActivity()).setTouchLocked(true);
    }

    @Override
    @JavascriptInterface
    public void releaseTouchEvent() {
        ((YuTangActivity) fragment.getActivity()).setTouchLocked(false);
    }

}
