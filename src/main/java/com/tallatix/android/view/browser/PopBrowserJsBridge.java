/*
 * JavaScript bridge exposed to pages in PopBrowserActivity, built on TaduNativeInterface.
 * JavaScript calls arrive on a WebView background thread, so methods that build UI (a pop-up
 * window, the reward and recharge dialogs) post a Runnable through runOnUiThread. Flag-setting
 * methods write straight into activity fields that the WebView client and back handling read.
 * Several overrides only call the parent method, carrying @JavascriptInterface on this class.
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

import org.greenrobot.eventbus.EventBus;

class PopBrowserJsBridge extends TaduNativeInterface {
	final PopBrowserActivity activity;
	PopBrowserJsBridge(PopBrowserActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}
	

	/**
	* 更新个人中心
	*/
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void updatePersonCenter(int isReslease){
		// Posts a plain string event on the default EventBus; isReslease is not read.
		EventBus.getDefault().post("event_update_refresh_pensoncenter");
	}
	
	/**
 	* 取本机号码
 	*/
	@Override
	@JavascriptInterface
	public String getPhoneNumber(){
		return AppUtils2.getPhoneNumber(activity);
	}
	
	/**
	 * 标记当前处于验证页
	 */
	@Override
	@JavascriptInterface
	public void isVerifyPage(){
		// Cleared again by PopActivityWebViewClient.onPageStarted, so the mark lasts only for the
		// current page.
		activity.isVerifying = true;
	}
	
	/**
	 * 打开PopBrowserWindow
	 */
	@Override
	@JavascriptInterface
	public void unicomRdoRecharge(String url){
		activity.runOnUiThread(new OpenPopBrowserRunnable(this, url));
	}
	
	/**
	 * 触发电话拨号
	 * @param phoneNumber
	 */
	@Override
	@JavascriptInterface
	public void callPhoneNumber(String phoneNumber) {
		// The number is appended unchanged; ACTION_DIAL only fills in the dialer and does not
		// place the call.
		Uri uri = Uri.parse("tel:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		activity.startActivity(intent);
	}

	/**
	 * 提交手机号后，点击收不到短信回调
	 */
	@Override
	@JavascriptInterface
	public void showCodeCanotReceive() {
		AppDialogHelper.showCodeCancelDialog(activity);
	}
	
	/**
	 * 打赏
	 * @param tadouAmount 塔豆数量
	 * @param bookId 书籍ID
	 */
	@Override
	@JavascriptInterface
	public void showRewardComment(int tadouAmount, String bookId, String bookName) {
		// bookName is not passed on; the dialog needs only the amount and book ID.
		activity.runOnUiThread(new RewardCommentDialogRunnable(this, tadouAmount, bookId));
	}

	/**
	 * 余额不足
	 * @param noUse
	 */
	@SuppressWarnings("unused")
	@Override
	@JavascriptInterface
	public void showRewardRecharge(String noUse) {
		activity.runOnUiThread(new RechargeDialogRunnable(this));
	}

	@Override
	@JavascriptInterface
	public void showToast(String msg) {
		super.showToast( msg );
	}

	@Override
	@JavascriptInterface
	public int verifyBookInBookrack(String bookId) {
		return super.verifyBookInBookrack( bookId );
	}

	@Override
	@JavascriptInterface
	public void doCopy(String content) {
		super.doCopy( content );
	}

	@Override
	@JavascriptInterface
	public void cancelBackDialog() {
		activity.showExitConfirm = false;
	}

	@Override
	@JavascriptInterface
	public void showBackDialog(String msg) {
		// onPageStarted clears this flag, so a page must call this again after each navigation.
		activity.showExitConfirm = true;
		// A null or empty msg falls back to the string resource text.
		activity.exitConfirmMessage = TextUtils.isEmpty(msg) ? AppUtils2.getString(R.string.browser_backdialog_content):msg;
	}

	@SuppressWarnings("unused")
	@Override
	@JavascriptInterface
	public void lockTouchEvent() {
		//do nothing
	}

	@SuppressWarnings("unused")
	@Override
	@JavascriptInterface
	public void releaseTouchEvent() {
		//do nothing
	}
	
}
