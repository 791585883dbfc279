/*
 * Exposes native calls to JavaScript in the main browser's WebView. Some calls only set fields on
 * MainBrowserActivity (captchaPending, showConfirm, confirmMessage), which the activity reads
 * later. Others start work at once: dialing, dialogs and the recharge window. WebView runs these
 * methods off the UI thread, so UI work is posted with runOnUiThread. The overrides repeat
 * @JavascriptInterface because WebView exposes only methods that carry it.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.TaduNativeInterface;
import com.tallatix.mitaoread.R;

class MainBrowserJsBridge extends TaduNativeInterface {
	final MainBrowserActivity activity;
	
	MainBrowserJsBridge(MainBrowserActivity a, BaseActivity ctx) {
		super(ctx);
		activity = a;
	}
	
	@JavascriptInterface
	public String getPhoneNumber() {
		return AppUtils2.getPhoneNumber();
	}
	
	@JavascriptInterface
	public void isVerifyPage() {
		activity.captchaPending = true;
	}
	
	@JavascriptInterface
	public void unicomRdoRecharge(String html) {
		// PopBrowserWindow builds views, so the page's html is handed to the UI thread instead of
		// being used on the bridge thread.
		activity.runOnUiThread(new MainBrowserRechargeTask(this, html));
	}
	
	@JavascriptInterface
	public void callPhoneNumber(String number) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Uri uri = Uri.parse("tel:" + number);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		activity.startActivity(intent);
    }
	
	@JavascriptInterface
	public void showCodeCanotReceive() {
		AppDialogHelper.showCodeCancelDialog(activity);
    }
	
	@JavascriptInterface
    public void lockTouchEvent() {
    }
	
	@JavascriptInterface
    public void releaseTouchEvent() {
    }

	@Override
	@JavascriptInterface
	public void showToast(String s) {
		super.showToast(s);
	}
	
	@Override
	@JavascriptInterface
	public int verifyBookInBookrack(String bookId) {
		return super.verifyBookInBookrack(bookId);
	}

	@Override
	@JavascriptInterface
	public void doCopy(String s) {
		super.doCopy(s);
	}
	
	@Override
	@JavascriptInterface
	public void cancelBackDialog() {
		activity.showConfirm = false;
	}

	@Override
	@JavascriptInterface
	public void showBackDialog(String msg) {
		activity.showConfirm = true;
		// A null or empty message from the page falls back to the default back-dialog text
		// resource.
		activity.confirmMessage = TextUtils.isEmpty(msg) ? AppUtils2.getString(R.string.browser_backdialog_content) : msg;
	}
}
