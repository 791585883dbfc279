/*
 * JavaScript bridge for BookStoreFragment pages, with the same calls as BookStoreJsInterface. The
 * difference is that touch locking turns the main activity's swiping off and on. Network-anomaly
 * and login calls go through the fragment's loader and its activity.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.mitaoread.R;

class HomeJsInterface extends TaduNativeInterface {
   final BookStoreFragment homeFragment;

    HomeJsInterface(BookStoreFragment ac1, BaseActivity activity) {
        super(activity);
        homeFragment = ac1;
    }



    @Override
    @JavascriptInterface
    public void lockTouchEvent() {
        // The fragment's context must be a TDMainActivity. Swiping stays off until the page calls
        // releaseTouchEvent.
        TDMainActivity tdmainActivity = (TDMainActivity)homeFragment.getContext();
        tdmainActivity.setSwipeEnabled(false);
    }

    @Override
    @JavascriptInterface
    public void releaseTouchEvent() {
        TDMainActivity tdmainActivity = (TDMainActivity)homeFragment.getContext();
        tdmainActivity.setSwipeEnabled(true);
    }


    @Override
    @JavascriptInterface
    public void changeTitle(String title) {
    }

    @Override
    @JavascriptInterface
    public void showNetworkAnomaly() {
        // Asks the fragment to load the bundled error page.
        homeFragment.loadUrl("file:///android_asset/pages/error_page.html");
    }



    @Override
    @JavascriptInterface
    public void showLogin() {
        Intent intent = new Intent(homeFragment.activity, LoginActivity.class);
        homeFragment.activity.startActivity(intent);
        homeFragment.activity.overridePendingTransition(R.anim.anim_popup_down_enter, R.anim.slide_out_left);
    }

    @Override
    @JavascriptInterface
    public void showToast(String message) {
        // These overrides only restate the annotation so the base class's methods stay callable
        // from page script.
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
