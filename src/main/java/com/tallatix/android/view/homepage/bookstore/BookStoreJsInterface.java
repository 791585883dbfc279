/*
 * Java side of the TaduNative bridge that GeneBookStoreFragment.initWebView registers for store
 * pages. Touch locking and title changes do nothing here. A network-anomaly call swaps in the
 * bundled error page, and a login request opens the login screen with a slide transition. Toasts,
 * shelf checks and copying run the base class's code.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.mitaoread.R;

class BookStoreJsInterface extends TaduNativeInterface {
    final GeneBookStoreFragment fragment;

    BookStoreJsInterface(GeneBookStoreFragment f, BaseActivity activity) {
        super(activity);
        this.fragment = f;
    }

    /**
     * Unlike HomeJsInterface, this does not change the main activity's swiping.
     */
    @Override
    @JavascriptInterface
    public void lockTouchEvent() {

    }

    @Override
    @JavascriptInterface
    public void releaseTouchEvent() {

    }

    @Override
    @JavascriptInterface
    public void changeTitle(String title) {
    }

    @Override
    @JavascriptInterface
    public void showNetworkAnomaly() {
        // Replaces the page with the bundled error page through the fragment's loader, which
        // leaves asset urls unchanged.
        fragment.loadUrl("file:///android_asset/pages/error_page.html");
    }

    @Override
    @JavascriptInterface
    public void showLogin() {
        Intent intent = new Intent(fragment.activity, LoginActivity.class);
        fragment.activity.startActivity(intent);
        fragment.activity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
    }

    @Override
    @JavascriptInterface
    public void showToast(String message) {
        // Methods that page script can call need the annotation on the declared method itself, so
        // these overrides restate it and defer to the base class.
        super.showToast(message);
    }

    @Override
    @JavascriptInterface
    public int verifyBookInBookrack(String bookId) {
        return super.verifyBookInBookrack(bookId);
    }

    @Override
    @JavascriptInterface
    public void doCopy(String info) {
        super.doCopy(info);
    }
}
