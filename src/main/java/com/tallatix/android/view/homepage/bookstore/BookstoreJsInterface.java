/*
 * Script bridge that setupWebView exposes to the page as TaduNative. It lets the page lock or
 * release touch, show the error page or open login, and it passes its other calls on to
 * TaduNativeInterface.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.mitaoread.R;

class BookstoreJsInterface extends TaduNativeInterface {
    final BookstoreBrowserFragment fragment;

    BookstoreJsInterface(BookstoreBrowserFragment fragment, BaseActivity activity) {
        super(activity);
        this.fragment = fragment;
    }

    /**
     * Left empty, so title changes requested by the page have no effect here.
     */
    @JavascriptInterface
    @Override
    public void changeTitle(String title) {
    }



    @JavascriptInterface
    @Override
    public void lockTouchEvent() {
        // Needs the fragment's context to be TDMainActivity. The lock disables the activity's
        // swipe and the wrapper's touch until releaseTouchEvent or onScrollStop clears it.
        TDMainActivity activity = (TDMainActivity) fragment.getContext();
        activity.setSwipeEnabled(false);
        fragment.webWrapper.setTouchLocked(true);
    }

    @JavascriptInterface
    @Override
    public void releaseTouchEvent() {
        TDMainActivity activity = (TDMainActivity) fragment.getContext();
        activity.setSwipeEnabled(true);
        fragment.webWrapper.setTouchLocked(false);
    }


    @JavascriptInterface
    @Override
    public void showNetworkAnomaly() {
        // Lets the page switch the view to the bundled error page when it detects a network
        // failure.
        fragment.loadUrl("file:///android_asset/pages/error_page.html");
    }


    @JavascriptInterface
    @Override
    public void showLogin() {
        Intent intent = new Intent(fragment.activity, LoginActivity.class);
        fragment.activity.startActivity(intent);
        // Opens the login screen with a custom enter and exit animation.
        fragment.activity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
    }

    @JavascriptInterface
    @Override
    public void showToast(String text) {
        super.showToast(text);
    }

    @JavascriptInterface
    @Override
    public int verifyBookInBookrack(String bookId) {
        return super.verifyBookInBookrack(bookId);
    }

    @JavascriptInterface
    @Override
    public void doCopy(String copyContent) {
        super.doCopy(copyContent);
    }
}
