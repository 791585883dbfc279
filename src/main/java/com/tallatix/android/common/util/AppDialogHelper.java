/*
 * Builds and shows the app's dialogs and system notifications, and starts pages, all through
 * static helpers that take an Activity or Context. Push payloads come in through
 * showPushNotifications and showBookUpdateNotification, which post notifications. Push taps come
 * back through launchFromAction and handleIntentAction, which recognise the same OPEN_* action
 * strings; when TDMainActivity.destroyed is set, launchFromAction sends most actions through
 * LoadingActivity. Most reward dialogs follow one pattern: inflate a layout, hide the reward rows,
 * reveal the ones whose amount is present, save any gift books to the shelf, then size the window
 * after show. The account helpers start a platform login through the CacheManager with a callback
 * object, while fetchRemoteData and onLoginSuccess are the package-visible steps that complete a
 * login.
 */
package com.tallatix.android.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.events.CacheManager;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior.BehaviorLogger;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChangePasswordInfo;
import com.tallatix.android.model.PushBookUpdateInfo;
import com.tallatix.android.model.PushInfo;
import com.tallatix.android.model.PushInfoList;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.android.model.json.result.ExchangeGiftResult;
import com.tallatix.android.model.json.result.RankGrowthResultInfo;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.common.events.ActivityStack;
import com.tallatix.android.component.router.RouteDispatcher;
import com.tallatix.android.component.router.RouterConstants;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.CommentActivity;
import com.tallatix.android.view.LoadingActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.android.view.account.CreditsActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.LoginTipActivity;
import com.tallatix.android.view.account.RankActivity;
import com.tallatix.android.view.account.ReadLikeActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.account.UserProfileActivity;
import com.tallatix.android.view.account.UserSpaceActivity;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.android.view.bookstore.yutang.YuTangActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.dialog.ThemedStatusBarDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every member is static, so the only state is in the static dialog fields, and all callers in the
 * process share it.
 */
public class AppDialogHelper {

	/**
	 * Read by isActiveDialogShowing; a null value counts as no dialog showing.
	 */
	private static BaseDialog activeDialog = null;
	/**
	 * Created lazily by showNewUserPreLogin and then reused, so later calls put a fresh custom
	 * view and fresh listeners on the same dialog object; isPopupShowing and dismissNewUserDialog
	 * read it.
	 */
	static BaseDialog newUserDialog = null;
	private static Dialog pendingDialog = null;


	/**
	 * 显示任务说明
	 */
	public static void showTaskDescDialog(final TaskActivity activity, TaskData.Task task) {

		// The close icon and the key listener are the only exits wired here; the description view
		// is the dialog's whole content.
		final BaseDialog dialog = new BaseDialog(activity);

		View root = View.inflate(activity, R.layout.dialog_task_desc, null);
		TextView taskName = (TextView) root.findViewById(R.id.tv_dialog_task_taskname);
		TextView taskRequirement = (TextView) root.findViewById(R.id.tv_dialog_task_condition);
		taskName.setText(task.getTaskName());
		// getFinishCondition must not return null, because trim is called on it directly; trimming
		// drops surrounding whitespace from the condition text.
		taskRequirement.setText(task.getFinishCondition().trim());

		ImageView cancle = (ImageView) root.findViewById(R.id.iv_dialog_task_cancel);
		cancle.setOnClickListener(new TaskDialogDismissListener(dialog));

		dialog.setOnKeyListener(new TaskDescKeyCancelListener());
		dialog.setCustomView(root);
		dialog.show();
	}

	/**
	 * Opens a book in the reader, but refuses while a serial download of that book is still
	 * running. If the app-wide update-warning map has an entry for the book, that entry's chapter
	 * total replaces the value the caller passed. The entry is then cleared, so the book stops
	 * being flagged as updated. When the calling activity is already a BookActivity, the bundle is
	 * handed to it rather than starting a second reader.
	 */
	public static void openBookReader(Activity activity, String bookId, int chapterNum, String chapterId, int offset, int chapterToTalSize, boolean isFullDownload) {
		BookShelfDao bookShelfDao = new BookShelfDao();
		// A null result means the book is not on the shelf; the book still opens, and the download
		// check is skipped.
		BookInfo book = bookShelfDao.queryBookById(bookId);
		if (book != null) {
			// Only a book flagged for serial download whose download has not finished is blocked;
			// the user gets a toast and nothing opens.
			if (book.getSerialDownloadFlag() && !book.getDownloadFinishFlag()) {
				AppUtils2.showToast(AppUtils2.getString(R.string.download_progressing), false);
				return;
			}
		}

		// updateBookInfo may be null. Only a present key overrides the total: for example, the
		// caller passes 120, the map entry says 125, and the reader receives 125.
		Map<String, BookInfo> updateInfo = ApplicationData.getUpdateWarnInfo().updateBookInfo;
		if (updateInfo!=null && updateInfo.containsKey(bookId)) {
			chapterToTalSize = updateInfo.get(bookId).getChapterTotalSize();
			// Clears the book from both update structures so it is not reported as updated again.
			ApplicationData.getUpdateWarnInfo().isUpdateList.put(bookId, false);
			ApplicationData.getUpdateWarnInfo().updateBookInfo.remove(bookId);
		}
		// The persisted update flag is cleared on every open, whether or not the map held an
		// entry.
		AppPreferences.setBookUpdateBoolean(bookId, false);
		// These keys must match what BookActivity reads from the bundle; note that chapterID is
		// spelled with a capital ID, unlike the other keys.
		Bundle bundle = new Bundle();
		bundle.putString("bookId", bookId);
		bundle.putInt("chapterNum", chapterNum);
		bundle.putString("chapterID", chapterId);
		bundle.putInt("offset", offset);
		bundle.putInt("chapterTotalSize", chapterToTalSize);
		// An already-open reader takes the bundle directly and no new activity is stacked;
		// otherwise the bundle travels under the BookActivity extra key.
		if (activity instanceof BookActivity) {
			((BookActivity) activity).openFromBundle(bundle);
		} else {
			Intent intent = new Intent();
			intent.putExtra("BookActivity", bundle);
			intent.setClass(activity, BookActivity.class);
			activity.startActivity(intent);
		}
	}


	/**
	 * True only when activeDialog holds a dialog that is currently showing; null yields false
	 * without calling isShowing.
	 */
	public static boolean isActiveDialogShowing() {
		return activeDialog != null && activeDialog.isShowing();
	}

	/**
	 * 显示修改密码成功
	 */
	public static void showResetPasswordSuccess(final Activity activity, final com.tallatix.android.model.ChangePasswordInfo info) {
		final TextDialog dialog = new TextDialog(activity);
		dialog.setTitle(R.string.reset_password_success_title);
		dialog.setContentTextRes(R.string.reset_password_success_msg);
		// Left gravity for the longer multi-line success message; the confirm button goes to phone
		// binding and the cancel button only gets the dialog.
		dialog.getContentTextView().setGravity(Gravity.LEFT);
		dialog.setConfirmButton(R.string.reset_password_success_bunding, new BindPhoneListener(activity, dialog));
		dialog.setCancelButton(R.string.reset_password_success_exit, new CancelCcDialogListener(dialog));
		dialog.show();
	}

	/**
	 * 显示没登录提示
	 */
	public static void showNotLoggedInWarning(final Activity activity) {
		final TextDialog dialog = new TextDialog(activity);
		dialog.setTitleText("风险提示！您还未登录墨页账号");
		dialog.setContentText("为避免您的信息和财产损失，建议先登录，登录后可享受更多特权和服务");
		// An opaque ARGB colour for the warning title, applied after the title text is set.
		dialog.setTitleTextColor(0xffc83a44);
		dialog.getContentTextView().setGravity(Gravity.CENTER);
		dialog.setConfirmButton(R.string.login_im, new LoginRedirectClick(activity, dialog));
		dialog.setCancelButton(R.string.reset_password_success_exit, new CancelOnlyClickA(dialog));
		dialog.show();
	}

	/**
	 * A callback cannot travel inside an Intent, so it is parked in ApplicationData.callbacks
	 * under a key taken from the current time in milliseconds, and only that key goes in the
	 * callbackkey extra. The type extra separates this call (0) from openCommentReply (2), which
	 * also passes comment_id.
	 */
	public static void openCommentPage(final Activity activity, String bookId, final CallBackInterface onCloseClick) {
		Intent intent = new Intent(activity, CommentActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("type", 0);
		// Two calls within the same millisecond produce the same key.
		long callbackKey = System.currentTimeMillis();
		ApplicationData.instance.callbacks.put(callbackKey, onCloseClick);
		intent.putExtra("callbackkey", callbackKey);
		activity.startActivity(intent);
	}

	public static void openCommentReply(Activity activity, String bookId, String commentId, final CallBackInterface onCloseClick) {
		Intent intent = new Intent(activity, CommentActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("type", 2);
		long callbackKey = System.currentTimeMillis();
		ApplicationData.instance.callbacks.put(callbackKey, onCloseClick);
		intent.putExtra("callbackkey", callbackKey);
		intent.putExtra("comment_id", commentId);
		activity.startActivity(intent);
	}

	public static void refreshAppData(Activity activity) {
		// Delegates entirely to ApplicationData.exitApp.
		ApplicationData.instance.exitApp();
	}

	/**
	 * 推送
	 */
	public static void showPushNotifications(Context context, PushInfoList info) {
		// Posts one notification per entry that has a non-empty push time; skipped entries still
		// use up their index. IDs are 1001010 + i, so the third entry gets 1001012, and a later
		// call that has entries at the same positions replaces those notifications.
		if (info.getPushInfoList() != null) {
			for (int i = 0; i < info.getPushInfoList().size(); i++) {
				PushInfo pushInfo = info.getPushInfoList().get(i);
				if ((pushInfo.getPushTime() != null) && (pushInfo.getPushTime().length() > 0)) {
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// The default target, used when the entry has no URL: the loading page with
					// CLEAR_TOP.
					Intent myIntent = new Intent(context, LoadingActivity.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					String url = pushInfo.getPushUrl();
					if (url != null && url.length() > 0) {
						// While the main activity is alive, the URL opens directly in
						// PopBrowserActivity as a url extra; otherwise LoadingActivity is started
						// with an OPEN_BROWSER action and the URL as the intent data.
						if (!TDMainActivity.destroyed) {
							// This assignment replaces the intent built above, so the CLEAR_TOP
							// flag set earlier does not carry over to the browser intent.
							myIntent = new Intent(context, PopBrowserActivity.class);
							Bundle bundlewebonlyurl = new Bundle();
							bundlewebonlyurl.putString("url", url);
							myIntent.putExtras(bundlewebonlyurl);
						} else {
							myIntent = new Intent(context, LoadingActivity.class);
							myIntent.setAction("com.tallatix.android.OPEN_BROWSER");
							myIntent.setData(Uri.parse(url));
						}
					}
					myIntent.putExtra("ServiceBundle", bundle);
					// PendingIntents are matched by request code and Intent.filterEquals, which
					// ignores extras. With request code 0 and FLAG_UPDATE_CURRENT, a later intent
					// that matches an earlier one updates the extras the earlier one delivers.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					String pushContent = pushInfo.getPushInfo();
					String pushTitle = pushInfo.getPushTitle();
					// getNotification is the older name for Notification.Builder.build; the ticker
					// text comes from an app_name string resource.
					Notification customNF = new Notification.Builder(context).setTicker(context.getString(com.qq.e.R.string.app_name)).setSmallIcon(R.drawable.bg_ic_small).setWhen(System.currentTimeMillis()).setContentTitle(pushTitle).setContentText(pushContent).setContentIntent(pendingIntent).getNotification();
					// Assigning the fields directly replaces whatever defaults and flags the
					// builder set, leaving sound as the only default.
					customNF.defaults = Notification.DEFAULT_SOUND;
					customNF.flags = Notification.FLAG_AUTO_CANCEL;// 用户点击了这条通知后可以消除
					notificationManager.notify(1001010 + i, customNF);
				}
			}
		}
	}

	/**
	 * 推送点击事件
	 */
	public static void launchFromAction(Context context, String pushFrom) {

		// Maps a push action string to a page. Each known OPEN_* action opens its page directly
		// while TDMainActivity is alive. Otherwise it starts LoadingActivity with the same action,
		// which handleIntentAction also recognises. In-app scheme links go to the router, and
		// anything else is treated as a web address.
		Intent intent = null;
		if ("com.tallatix.android.OPEN_CHECKIN".equals(pushFrom)) {
			if (!TDMainActivity.destroyed) {
				intent = new Intent(context, CheckInActivity.class);
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(pushFrom);
			}
		} else if ("com.tallatix.android.OPEN_CREDITS".equals(pushFrom)) {
			if (!TDMainActivity.destroyed) {
				intent = new Intent(context, CreditsActivity.class);
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(pushFrom);
			}
		} else if ("com.tallatix.android.OPEN_PROFILE".equals(pushFrom)) {
			if (!TDMainActivity.destroyed) {
				// Login state is read from the cached user object. A missing cache or a logged-out
				// user goes to LoginActivity, which gets the unlogin_open_profile extra.
				UserInfoModel info = FileUtil.readObject(AppConstants.USER_CACHE_NAME, "user_info_tag", UserInfoModel.class);
				if (info != null && info.isLogin()) {
					intent = new Intent(context, UserProfileActivity.class);
				} else {
					intent = new Intent(context, LoginActivity.class);
					intent.putExtra("unlogin_open_profile", "unlogin_open_profile");
				}
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(pushFrom);
			}
		} else if ("com.tallatix.android.OPEN_RANK".equals(pushFrom)) {
			if (!TDMainActivity.destroyed) {
				intent = new Intent(context, RankActivity.class);
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(pushFrom);
			}
		} else if ("com.tallatix.android.OPEN_SPACE".equals(pushFrom)) {
			if (!TDMainActivity.destroyed) {
				intent = new Intent(context, UserSpaceActivity.class);
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(pushFrom);
			}
		} else if ("com.tallatix.android.OPEN_TASK".equals(pushFrom)) {
			if (!TDMainActivity.destroyed) {
				intent = new Intent(context, TaskActivity.class);
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(pushFrom);
			}
		} else if ("com.tallatix.android.OPEN_PREDILECTION".equals(pushFrom)) {
			if (!TDMainActivity.destroyed) {
				intent = new Intent(context, ReadLikeActivity.class);
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(pushFrom);
			}
		} else if ("com.tallatix.android.OPEN_YUTANG".equals(pushFrom)) {
			if (!TDMainActivity.destroyed) {
				intent = new Intent(context, YuTangActivity.class);
				// YuTangActivity receives from = 1 on this path and in handleIntentAction alike.
				intent.putExtra("from", 1);
			} else {
				intent = new Intent(context, LoadingActivity.class);
				intent.setAction(pushFrom);
			}
		} else if (!TDMainActivity.destroyed && pushFrom != null && (pushFrom.startsWith("tadu:") || pushFrom.startsWith(RouterConstants.SCHEME))
				&& ActivityStack.getInstance().getTopActivity() instanceof BaseActivity) {
			// An in-app link goes where the pages send theirs, not to the browser.
			RouteDispatcher.dispatch(pushFrom, (BaseActivity) ActivityStack.getInstance().getTopActivity());
			// Returns early because no Intent was built; falling through would call setFlags on a
			// null intent.
			return;
		} else {
			// Any other value, including null, lands here. A null or empty value opens the browser
			// page, or the loading page, with no URL attached.
			if (!TDMainActivity.destroyed) {
				intent = new Intent(context, PopBrowserActivity.class);
			} else {
				intent = new Intent(context, LoadingActivity.class);
			}
			if (pushFrom != null && pushFrom.length() > 0) {
				if (!TDMainActivity.destroyed) {
					Bundle bundlewebonlyurl = new Bundle();
					bundlewebonlyurl.putString("url", pushFrom);
					intent.putExtras(bundlewebonlyurl);
				} else {
					// When the app must start over, the URL travels as intent data under the
					// OPEN_POP action instead of as a url extra.
					intent.setAction("com.tallatix.android.OPEN_POP");
					intent.setData(Uri.parse(pushFrom));
				}
			}
		}

		// NEW_TASK is required because context may not be an Activity; setFlags replaces any flags
		// set earlier, so it must stay the last flag change.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 根据Intent的action打开不同的页面
	 */
	public static void handleIntentAction(Activity activity, Intent myIntent) {
		// Starts the page that matches the OPEN_* action that launchFromAction puts on
		// LoadingActivity. myIntent must not be null; a null action matches no branch, and nothing
		// is started.
		String action = myIntent.getAction();
		if ("com.tallatix.android.OPEN_CHECKIN".equals(action)) {
			activity.startActivity(new Intent(activity, CheckInActivity.class));
		} else if ("com.tallatix.android.OPEN_CREDITS".equals(action)) {
			activity.startActivity(new Intent(activity, CreditsActivity.class));
		} else if ("com.tallatix.android.OPEN_PROFILE".equals(action)) {
			UserInfoModel info = FileUtil.readObject(AppConstants.USER_CACHE_NAME, "user_info_tag", UserInfoModel.class);
			Intent intent = null;
			if (info != null && info.isLogin()) {
				intent = new Intent(activity, UserProfileActivity.class);
			} else {
				intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("unlogin_open_profile", "unlogin_open_profile");
			}
			activity.startActivity(intent);
		} else if ("com.tallatix.android.OPEN_RANK".equals(action)) {
			activity.startActivity(new Intent(activity, RankActivity.class));
		} else if ("com.tallatix.android.OPEN_SPACE".equals(action)) {
			activity.startActivity(new Intent(activity, UserSpaceActivity.class));
		} else if ("com.tallatix.android.OPEN_TASK".equals(action)) {
			activity.startActivity(new Intent(activity, TaskActivity.class));
		} else if ("com.tallatix.android.OPEN_PREDILECTION".equals(action)) {
			activity.startActivity(new Intent(activity, ReadLikeActivity.class));
		} else if ("com.tallatix.android.OPEN_YUTANG".equals(action)) {
			Intent intent = new Intent(activity, YuTangActivity.class);
			intent.putExtra("from", 1);
			activity.startActivity(intent);
		} else if (Intent.ACTION_VIEW.equals(action) && !TDMainActivity.destroyed) {//关联文件的等打开操作
			Uri uri = myIntent.getData();
			File file = null;
			// Any exception while resolving the URI ends the method silently, and no import is
			// started.
			try {
				file = resolveUriToFile(activity, uri);
			} catch (Exception e) {
				return;
			}
			// The import runs only for a resolved file that exists. An open reader is told to exit
			// first, and the BookImportTask is then queued on ApplicationData's executor.
			if (file!=null && file.exists()) {
				BookActivity bookActivity = BookActivity.getInstance();
				if (bookActivity!=null) {
                    bookActivity.exitReader();
                }
				BookImportTask task = new BookImportTask(file, activity);
				ApplicationData.instance.getExecutor().execute(task);
			}
		}
	}
	
	/** 将Uri解析为File */
	private static File resolveUriToFile(Activity activity, Uri uri) {
		// Handles only the file and content schemes; any other scheme is logged and the method
		// returns null.
		String remotedata = null;
		File file = null;
		if ("file".equals(uri.getScheme())) {
			String dataUrl = uri.toString().replace("file://", "");
			try {
				remotedata = URLDecoder.decode(dataUrl, "utf-8");
			} catch (UnsupportedEncodingException e) {
				remotedata = null;
			}
			// An empty decoded path leaves file null, so the caller skips the import.
			if (!TextUtils.isEmpty(remotedata)) {
				file = new File(remotedata);
			}
		}else if ("content".equals(uri.getScheme())){
			// For content URIs, the path comes from the DATA column of the first row; an empty
			// cursor leaves remotedata null.
			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
			try {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				    remotedata = cursor.getString(columnIndex);
				}
			} finally {
				// Closed in finally, so the cursor is released even if reading the column throws.
				cursor.close();
			}
			try {
				// The stored path is decoded the same way as a file URI path.
				remotedata = URLDecoder.decode(remotedata, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			file = new File(remotedata);
		}else {
			AppUtils2.log("Uri Scheme:"+uri.getScheme());
		}
		return file;
	}

	/**
	 * 书架书籍有更新时发出通知
	 */
	public static void showBookUpdateNotification(Context context, UMessage message) {

		// Posts one summary notification for shelf books that a push reports as updated. The
		// custom JSON is parsed into entries, and an entry is kept only when its pushed chapter
		// total is above the shelf copy's current chapter number. The notification text names the
		// kept book whose shelf time stamp is latest.
		BookShelfDao db = new BookShelfDao();
		List<BookInfo> bookList = db.getAllBooks();
		String custom = message.custom;
		List<PushBookUpdateInfo> pushBookList = new ArrayList<PushBookUpdateInfo>();
		Gson gson = new Gson();
		try {
			// The TypeToken-style subclass gives Gson the generic list type; malformed JSON is
			// reported to analytics together with the raw payload, and the method returns.
			pushBookList = gson.fromJson(custom, new PushBookUpdateListType().getType());
		} catch (JsonSyntaxException e) {
			MobclickAgent.reportError(ApplicationData.instance, "ToolsLogic.showUmengPushCustomHandler()\n" + custom);
			return;
		}
		// With no parsed entries there is nothing to compare, so no notification is posted.
		if (AppUtils2.isListEmpty(pushBookList)) {
			return;
		}
		List<PushBookUpdateInfo> updateInfos = new ArrayList<PushBookUpdateInfo>();
		// 找出推送更新中，可以更新的信息
		for (int i = 0; i < pushBookList.size(); i++) {
			String bookId1 = pushBookList.get(i).getBookId();
			int totalSize = pushBookList.get(i).getChapterTotalSize();
			for (int j = 0; j < bookList.size(); j++) {
				String bookId2 = bookList.get(j).getBookId();
				// Each pushed entry is compared with every shelf book. For example, a shelf copy
				// at chapter 40 and a push total of 42 keeps the entry, while a push total of 40
				// drops it. A book id listed twice in the push is kept twice.
				if (bookId1.equals(bookId2) && totalSize > bookList.get(j).getChapterInfo().getChapterNum()) {
					updateInfos.add(pushBookList.get(i));
				}
			}
		}
		// 寻找最近更新的书籍
		if (updateInfos.size() > 0) {
			// The first kept entry seeds the pick. Each later entry replaces it when its shelf
			// time stamp parses as later than the current pick's. A stamp that fails to parse is
			// logged and leaves the pick unchanged.
			BookInfo book = null;
			PushBookUpdateInfo updateInfo = null;
			// A fresh formatter is made on each call, so no SimpleDateFormat is shared; that class
			// is not thread-safe.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (int i = 0; i < updateInfos.size(); i++) {
				PushBookUpdateInfo ub = updateInfos.get(i);
				BookInfo b = db.queryBookById(ub.getBookId());
				String timeStamp = b.getTimeStamp();
				if (book != null && updateInfo != null) {
					try {
						// Despite its name, oldDate is the candidate's time and newDate is the
						// current pick's time, so the comparison keeps the later one.
						long oldDate = sdf.parse(timeStamp).getTime();
						long newDate = sdf.parse(book.getTimeStamp()).getTime();
						if (oldDate > newDate) {
							book = b;
							updateInfo = ub;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					book = b;
					updateInfo = ub;
				}
			}
			// The tap only opens the loading page; the intent carries no book id.
			Intent myIntent = new Intent(context, LoadingActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.bg_ic_small).setTicker(context.getString(com.qq.e.R.string.app_name)).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent);
			if (updateInfo != null) {
				// The count in the title is the number of kept entries, so duplicate entries raise
				// it; the text names only the picked book and its chapter.
				String title = updateInfos.size() + "本书有更新啦，快去看看吧~";
				String text = "<<" + updateInfo.getBookName() + ">> " + updateInfo.getChapterName();
				Notification customNF = builder.setContentTitle(title).setContentText(text).getNotification();
				customNF.defaults = Notification.DEFAULT_SOUND;
				customNF.flags = Notification.FLAG_AUTO_CANCEL;// 用户点击了这条通知后可以消除
				// Uses the same ID as the first entry in showPushNotifications, so each of these
				// notifications replaces the other.
				notificationManager.notify(1001010, customNF);
			}
		}
	}


	public static void showSwitchAccountDialog(final Activity activity, String string, final CallBackInterface onCloseClick) {
		// Both buttons get the caller's callback and the dialog, so the caller learns which choice
		// was made.
		final TextDialog dialog = new TextDialog(activity);
		dialog.setTitle(R.string.connect_message);
		dialog.setContentText(string);
		dialog.setConfirmButtonText("切换", new ConfirmCallbackClick(onCloseClick, dialog));
		dialog.setCancelButtonText("取消", new SwitchAccountCancelListener(onCloseClick, dialog));
	}

	/**
	 * A bottom dialog that shows text above two buttons. The confirm button shows btn and the
	 * cancel button shows cancel, so callers pass text, then the cancel label, then the confirm
	 * label. Each button hands onCloseClick and the dialog to its own listener, and any dismissal
	 * runs MainDismissListener.
	 */
	public static void showExitConfirmDialog(Activity activity, String text, String cancel, String btn, final CallBackInterface onCloseClick) {
		View viewDialog = View.inflate(activity, R.layout.dialog_exit_layout, null);
		Button confirm = (Button) viewDialog.findViewById(R.id.button_confirm);
		Button cancle = (Button) viewDialog.findViewById(R.id.button_cancel);
		TextView content = (TextView) viewDialog.findViewById(R.id.content);
		BottomDialog dialog = new BottomDialog(activity, viewDialog, true, true, false);
		// Shown before the texts and listeners are set; the views are changed in place after
		// inflation, so the order does not matter to what appears.
		dialog.show();
		content.setText(text);
		confirm.setText(btn);
		cancle.setText(cancel);

		dialog.setOnDismissListener(new MainDismissListener());
		confirm.setOnClickListener(new ExitConfirmClickListener(onCloseClick, dialog));
		cancle.setOnClickListener(new CallbackCancelListener(onCloseClick, dialog));
	}
	public static void showCodeCancelDialog(Activity activity) {
		
		// Bottom dialog with a back button that dismisses it, and a phone text that goes to
		// DialPhoneListener together with the view itself, the activity and the dialog.
		View viewDialog = View.inflate(activity, R.layout.dialog_codecancle_layout, null);
        BottomDialog dialog = new BottomDialog(activity,viewDialog,true,true,false);
        
        dialog.show();
        
        View back_iv = viewDialog.findViewById(R.id.dialog_codecancel_back_btn);
        back_iv.setOnClickListener(new DismissDialogListener(dialog));
        
        TextView tv_phone = (TextView) viewDialog.findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(new DialPhoneListener(tv_phone,activity,dialog));
	}

	public static void showGrowthGiftDialog(Activity activity, RankGrowthResultInfo growthInfo, List<BookInfo> bookInfoList, final String starUrl) {

		// Each nullable reward field is unboxed with null treated as 0, so the int overload's zero
		// checks hide absent rewards. For example, tadou null and point 5 arrive as 0 and 5.
		Integer tadou = growthInfo.getTadou();
		if (tadou == null) {
			tadou = 0;
		}
		Integer point = growthInfo.getPoint();
		if (point == null) {
			point = 0;
		}
		Integer growthLevel = growthInfo.getGrowthLevel();
		if (growthLevel == null) {
			growthLevel = 0;
		}

		showGrowthRewardDialog(activity, bookInfoList, starUrl, tadou, point, growthLevel);

	}

	/**
	 * Books alone, with zero tadou and zero points, go to the book-only dialog and return. Any
	 * other mix builds the combined dialog, and any gift books are saved to the shelf as soon as
	 * it is built.
	 */
	public static void showGrowthRewardDialog(Activity activity,
											  List<BookInfo> bookInfoList, final String starUrl, int tadou, int point, int growthLevel) {
		// 是否有图书
		boolean isHaveBook = false;

		// A null or empty list counts as no books.
		if (!AppUtils2.isListEmpty(bookInfoList)) {
			isHaveBook = true;
		}
		// 没塔豆和积分有图书，直接显示送书
		if (tadou == 0 && point == 0 && isHaveBook) {
			showGrowthBookDialog(activity, bookInfoList, "恭喜您获得Lv." + growthLevel + "级礼包", starUrl);
			return;
		}

		final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
		View root = View.inflate(activity, R.layout.rank_fragment_growth_itemclick_dialog, null);

		TextView rank_growth_gift_title = (TextView) root.findViewById(R.id.rank_growth_gift_title);
		rank_growth_gift_title.setText("恭喜您获得Lv." + growthLevel + "级礼包");
		// 塔豆
		LinearLayout rank_growth_gift_tadou = (LinearLayout) root.findViewById(R.id.rank_growth_gift_tadou);
		ImageView rank_growth_gift_tadou_iv = (ImageView) root.findViewById(R.id.rank_growth_gift_tadou_iv);
		rank_growth_gift_tadou_iv.setImageResource(R.drawable.checkin_checkfull_gift);

		// 区域
		View rank_growth_gift_area = root.findViewById(R.id.rank_growth_gift_area); // 分割区域
		// 积分
		LinearLayout rank_growth_gift_integral = (LinearLayout) root.findViewById(R.id.rank_growth_gift_integral);

		// 书
		LinearLayout rank_growth_gift_book_ll = (LinearLayout) root.findViewById(R.id.rank_growth_gift_book_ll);
		// 分割线
		View rank_growth_gift_divider = root.findViewById(R.id.rank_growth_gift_divider);
		// 塔豆内容
		TextView rank_growth_gift_tadouNum = (TextView) root.findViewById(R.id.rank_growth_gift_tadouNum);
		// 积分内容
		TextView rank_growth_gift_integralNum = (TextView) root.findViewById(R.id.rank_growth_gift_integralNum);
		// 书的内容
		TextView rank_growth_gift_book = (TextView) root.findViewById(R.id.rank_growth_gift_book);
		// 去书架按钮
		Button rank_growth_gift_goBookShelf = (Button) root.findViewById(R.id.rank_growth_gift_goBookShelf);

		// 都不可见
		rank_growth_gift_tadou.setVisibility(View.GONE);
		rank_growth_gift_integral.setVisibility(View.GONE);
		rank_growth_gift_area.setVisibility(View.GONE);
		rank_growth_gift_divider.setVisibility(View.GONE);
		rank_growth_gift_book_ll.setVisibility(View.GONE);

		// Every row was hidden above, so each one is revealed only by its own check. A non-zero
		// tadou also posts event_update_refresh_pensoncenter on the default EventBus.
		if (tadou != 0) {// 塔豆
			rank_growth_gift_tadou.setVisibility(View.VISIBLE);
			EventBus.getDefault().post("event_update_refresh_pensoncenter");
		}
		if (point != 0) {// 积分
			if (tadou != 0) {// 有塔豆就显示区域
				rank_growth_gift_area.setVisibility(View.VISIBLE);
			}
			rank_growth_gift_integral.setVisibility(View.GONE);
		}
		if (isHaveBook) {// 有图书
			rank_growth_gift_divider.setVisibility(View.VISIBLE);
			rank_growth_gift_book_ll.setVisibility(View.VISIBLE);
			// 图书自动保存
			BookshelfManager.getInstance().saveGiftBooks(bookInfoList, starUrl);
		}

		// Text is set on every row, including hidden ones.
		rank_growth_gift_tadouNum.setText(tadou + "塔券");
		rank_growth_gift_integralNum.setText(point + "积分");
		rank_growth_gift_book.setText("神秘书包");

		View cancel = root.findViewById(R.id.cancel);
		cancel.setOnClickListener(new GrowthGiftDismissListener(dialog));

		rank_growth_gift_goBookShelf.setOnClickListener(new GradeBookshelfListener(dialog, activity));

		// The window animation is set before show so that it applies to the entrance.
		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		dialog.setCustomView(root);
		dialog.show();

		// Size is set after show. Width is 270dp. Height is 324dp when books come with tadou or
		// points and 180dp when there are no books. For example, tadou 10, point 0 and no books
		// gives 270 by 180dp.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = AppUtils2.dpToPx(270.0F);
		if (isHaveBook && (tadou != 0 || point != 0)) {
			layoutParams.height = AppUtils2.dpToPx(324.0F);
		} else if (!isHaveBook) {
			layoutParams.height = AppUtils2.dpToPx(180.0F);
		}
		dialog.getWindow().setAttributes(layoutParams);
	}

	public static void showGrowthBookDialog(Activity activity, List<BookInfo> bookInfoList,
											String title, String starUrl) {
		// A book-only gift dialog with a title chosen by the caller, at a fixed size of 270 by
		// 243dp.
		final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
		View root = View.inflate(activity, R.layout.rank_fragment_growth_itemclick_book_dialog, null);

		TextView rank_growth_book_dialog_title = (TextView) root.findViewById(R.id.rank_growth_book_dialog_title);
		rank_growth_book_dialog_title.setText(title);

		// 书的内容
		TextView rank_growth_book_dialog_book = (TextView) root.findViewById(R.id.rank_growth_book_dialog_book);
		rank_growth_book_dialog_book.setText("神秘书包");

		// 自动保存
		BookshelfManager.getInstance().saveGiftBooks(bookInfoList, starUrl);

		// 去书架按钮
		Button rank_growth_book_dialog_goBookShelf = (Button) root.findViewById(R.id.rank_growth_book_dialog_goBookShelf);


		View cancel = root.findViewById(R.id.cancel);
		cancel.setOnClickListener(new GrowthBookDismissListener(dialog));

		rank_growth_book_dialog_goBookShelf.setOnClickListener(new GradeBookshelfFinishListener(dialog, activity));

		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		dialog.setCustomView(root);
		dialog.show();

		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = AppUtils2.dpToPx(270.0F);
		layoutParams.height = AppUtils2.dpToPx(243.0F);
		dialog.getWindow().setAttributes(layoutParams);

	}

	public static void showGrowthGiftFailedDialog(Activity activity) {
		final BottomDialog bottomDialog;
		View growthView = View.inflate(activity, R.layout.rank_fragment_growth_gift_getfailed, null);
		bottomDialog = new BottomDialog(activity, growthView, true, true, false);

		TextView rank_fragment_growth_gift_getfailed_close = (TextView) growthView.findViewById(R.id.rank_fragment_growth_gift_getfailed_close);
		// The close text is the only dismiss control wired here.
		rank_fragment_growth_gift_getfailed_close.setOnClickListener(new GrowthGiftFailedDismissListener(bottomDialog));
		bottomDialog.show();
	}

	public static void showExchangeGiftDialog(Activity activity, ExchangeGiftResult exchangeResult) {

		// Unlike the growth dialog, an absent reward here is null rather than 0.
		Integer tadou = exchangeResult.getTadou();
		Integer taquan = exchangeResult.getTaquan();
		Integer score = exchangeResult.getScore();
		List<BookInfo> books = exchangeResult.getBooks();

		// The result's name is what gets passed to saveGiftBooks as the URL argument.
		String tagUrl = exchangeResult.getName();

		// Book-only takes all three amounts null and a non-null book list; a non-null but empty
		// list still counts as having books, here and below.
		if (tadou == null && score == null && taquan == null && books != null) {
			showGrowthBookDialog(activity, books, "礼包兑换成功", tagUrl);
			return;
		}

		final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
		View root = View.inflate(activity, R.layout.rank_fragment_growth_itemclick_dialog, null);

		TextView rank_growth_gift_title = (TextView) root.findViewById(R.id.rank_growth_gift_title);
		rank_growth_gift_title.setText("礼包兑换成功");
		// 塔豆
		LinearLayout rank_growth_gift_tadou = (LinearLayout) root.findViewById(R.id.rank_growth_gift_tadou);
		// 塔券
		LinearLayout rank_growth_gift_taquan = (LinearLayout) root.findViewById(R.id.rank_growth_gift_taquan);

		// 区域
		View rank_growth_gift_area = root.findViewById(R.id.rank_growth_gift_area); // 分割区域
		// 积分
		LinearLayout rank_growth_gift_integral = (LinearLayout) root.findViewById(R.id.rank_growth_gift_integral);

		// 书
		LinearLayout rank_growth_gift_book_ll = (LinearLayout) root.findViewById(R.id.rank_growth_gift_book_ll);
		// 塔豆内容
		TextView rank_growth_gift_tadouNum = (TextView) root.findViewById(R.id.rank_growth_gift_tadouNum);
		// 塔券内容
		TextView rank_growth_gift_taquanNum = (TextView) root.findViewById(R.id.rank_growth_gift_taquanNum);
		// 积分内容
		TextView rank_growth_gift_integralNum = (TextView) root.findViewById(R.id.rank_growth_gift_integralNum);
		// 书的内容
		TextView rank_growth_gift_book = (TextView) root.findViewById(R.id.rank_growth_gift_book);
		// 去书架按钮
		Button rank_growth_gift_goBookShelf = (Button) root.findViewById(R.id.rank_growth_gift_goBookShelf);

		// 都不可见
		rank_growth_gift_tadou.setVisibility(View.GONE);
		rank_growth_gift_taquan.setVisibility(View.GONE);
		rank_growth_gift_integral.setVisibility(View.GONE);
		rank_growth_gift_area.setVisibility(View.GONE);
		rank_growth_gift_book_ll.setVisibility(View.GONE);

		if (tadou != null) {// 塔豆
			rank_growth_gift_tadou.setVisibility(View.VISIBLE);
		}
		if (taquan != null) {// 塔券
			rank_growth_gift_taquan.setVisibility(View.VISIBLE);
		}
		// Tadou or taquan, not score, triggers the refresh event, and at most one event is posted
		// per call.
		if (tadou != null || taquan != null) {
			EventBus.getDefault().post("event_update_refresh_pensoncenter");
		}

		if (score != null) {// 积分
			if (tadou != null) {// 有塔豆就显示区域
				rank_growth_gift_area.setVisibility(View.VISIBLE);
			}
			rank_growth_gift_integral.setVisibility(View.GONE);
		}
		if (books != null) {// 有图书
			rank_growth_gift_book_ll.setVisibility(View.VISIBLE);
			// 图书自动保存
			BookshelfManager.getInstance().saveGiftBooks(books, tagUrl);
		}

		// Concatenation renders a null amount as the text null, but that amount's row stays
		// hidden, so the text is never seen.
		rank_growth_gift_tadouNum.setText(tadou + "塔豆");
		rank_growth_gift_taquanNum.setText(taquan + "塔券");
		rank_growth_gift_integralNum.setText(score + "积分");
		rank_growth_gift_book.setText("神秘书包");

		View cancel = root.findViewById(R.id.cancel);
		cancel.setOnClickListener(new ExchangeGiftDismissListener(dialog));

		rank_growth_gift_goBookShelf.setOnClickListener(new GradeCreditsListener(activity, dialog));

		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		dialog.setCustomView(root);
		dialog.show();

		// Width is 270dp. Height is 324dp when books come with any amount and 180dp without books.
		// For example, taquan 20 with no books gives 270 by 180dp.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = AppUtils2.dpToPx(270.0F);
		if (books != null && (tadou != null || score != null || taquan != null)) {
			layoutParams.height = AppUtils2.dpToPx(324.0F);
		} else if (books == null) {
			layoutParams.height = AppUtils2.dpToPx(180.0F);
		}
		dialog.getWindow().setAttributes(layoutParams);

	}

	/**
	 * 放弃任务提示弹窗
	 */
	public static void showGiveUpTaskDialog(Activity activity, boolean title) {
		// The event is posted before the analytics report and before the dialog is built.
		EventBus.getDefault().post("event_upanddown_cancleauto");
		AnalyticsEvents.reportEvent("task_give_up_dialog");
		// One AtomicBoolean, starting true, is shared by the dialog and the go-to-task listener,
		// so both work on the same flag.
		AtomicBoolean onClick = new AtomicBoolean(true);
		final BaseDialog dialog = new GiveUpTaskDialog(activity, R.style.TANUNCStyle, onClick, activity, title);
		View view = View.inflate(activity, R.layout.dialog_close_order, null);

		ImageView cancel = (ImageView) view.findViewById(R.id.novice_gift_cancel);
		cancel.setOnClickListener(new GiveUpTaskCancelListener(dialog));
		// 去做任务
		view.findViewById(R.id.btn_goto_task).setOnClickListener(new GiveUpHelpListener(onClick, dialog, activity));
		dialog.setCustomView(view);
		dialog.show();
	}

	/**
	 * Same layout and label order as showExitConfirmDialog, but confirm goes to LoginListener and
	 * cancel only dismisses.
	 */
	public static void showConfirmDialog(Activity activity, String text, String cancel, String btn) {
		View viewDialog = View.inflate(activity, R.layout.dialog_exit_layout, null);
		Button confirm = (Button) viewDialog.findViewById(R.id.button_confirm);
		Button cancle = (Button) viewDialog.findViewById(R.id.button_cancel);
		TextView content = (TextView) viewDialog.findViewById(R.id.content);
		BottomDialog dialog = new BottomDialog(activity, viewDialog, true, true, false);
		dialog.show();

		content.setText(text);
		confirm.setText(btn);
		cancle.setText(cancel);

		confirm.setOnClickListener(new LoginListener(dialog, activity));
		cancle.setOnClickListener(new ConfirmDialogDismissListener(dialog));
	}

	public static void showAnyRechargeTaskDialog(Activity activity) {
		// Task number 3, shown under the any-recharge title.
		showFirstRechargeDialog(activity, "3", "任意充值");
	}

	public static void showReading30MinTaskDialog(Activity activity) {
		// Reports the analytics event itself; showReadTaskDialog opens the same task-6 dialog
		// without reporting it.
		AnalyticsEvents.reportEvent("reader_Reading30M_dialog");
		showFirstRechargeDialog(activity, "6", "阅读30分钟");
	}

	/**
	 * 阅读30分钟任务弹框 (the reader has already reported reader_Reading30M_dialog)
	 */
	public static void showReadTaskDialog(Activity activity) {
		showFirstRechargeDialog(activity, "6", "阅读30分钟");
	}

	/**
	 * 订购页退出提示: back on a chapter's purchase page asks first; leaving goes on to the
	 * reader's own exit dialog. The back key passes fromBack true; it changes nothing here.
	 */
	public static void showPurchaseExitDialog(BookActivity activity, boolean fromBack) {
		// The leave label goes in the cancel position and the continue-reading label in the
		// confirm position, matching showExitConfirmDialog's parameter order; PurchaseExitCallback
		// receives the reader.
		showExitConfirmDialog(activity, "本章还未购买，确定要离开吗？", "离开", "继续阅读", new PurchaseExitCallback(activity));
	}

	/**
	 * Reward children are found by position: child 0 is taquan, child 1 is points and child 2 is
	 * growth. Each is a LinearLayout whose child 1 is the value text, so reordering the layout
	 * breaks these casts. A zero amount hides its row.
	 */
	public static void showCheckInCouponDialog(Activity activity, int taquan, int points, int growth, List<BookInfo> books, final String starUrl) {

		// 是否有图书
		boolean haveBook = false;

		// A null list and an empty list both count as no books.
		if (books != null && books.size() != 0) {
			haveBook = true;
		}
		final String tagUrl = starUrl;
		final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
		View root = View.inflate(activity, R.layout.checkin_checkfull_gift_coupons_dialog, null);

		// 提示
		TextView rank_growth_gift_title = (TextView) root.findViewById(R.id.rank_growth_gift_title);
		rank_growth_gift_title.setText("恭喜您获得奖励礼包");
		// 奖励布局
		LinearLayout rewardLayout = (LinearLayout) root.findViewById(R.id.ll_topgift);
		// 塔券
		if (taquan == 0) {
			rewardLayout.getChildAt(0).setVisibility(View.GONE);
		} else {
			LinearLayout itemLayout = (LinearLayout) rewardLayout.getChildAt(0);
			itemLayout.setVisibility(View.VISIBLE);
			TextView reward = (TextView) itemLayout.getChildAt(1);
			reward.setText(taquan + "塔券");
			// 塔券更新
			EventBus.getDefault().post("event_update_refresh_pensoncenter");
		}

		// 积分
		if (points == 0) {
			rewardLayout.getChildAt(1).setVisibility(View.GONE);
		} else {
			LinearLayout itemLayout = (LinearLayout) rewardLayout.getChildAt(1);
			itemLayout.setVisibility(View.GONE);
			TextView reward = (TextView) itemLayout.getChildAt(1);
			reward.setText(points + "积分");
		}

		// 成长值
		if (growth == 0) {
			rewardLayout.getChildAt(2).setVisibility(View.GONE);
		} else {
			LinearLayout itemLayout = (LinearLayout) rewardLayout.getChildAt(2);
			itemLayout.setVisibility(View.VISIBLE);
			TextView reward = (TextView) itemLayout.getChildAt(1);
			reward.setText(growth + "成长值");
		}

		// 是否有图书
		LinearLayout rank_growth_gift_book_ll = (LinearLayout) root.findViewById(R.id.rank_growth_gift_book_ll);
		// 书与塔券等的分割线
		View rank_growth_gift_divider = root.findViewById(R.id.rank_growth_gift_divider);
		// 书的内容
		TextView rank_growth_gift_book = (TextView) root.findViewById(R.id.rank_growth_gift_book);

		rank_growth_gift_divider.setVisibility(View.GONE);
		rank_growth_gift_book_ll.setVisibility(View.GONE);
		// Posted on every call, in addition to the post made for a non-zero taquan, so one call
		// can post the event twice.
		EventBus.getDefault().post("event_update_refresh_pensoncenter");
		if (haveBook) {
			// The divider separates books from the other rewards, so it stays hidden when books
			// are the only reward.
			if (taquan == 0 && points == 0 && growth == 0) {
				rank_growth_gift_divider.setVisibility(View.GONE);
			} else {
				rank_growth_gift_divider.setVisibility(View.VISIBLE);
			}
			rank_growth_gift_book_ll.setVisibility(View.VISIBLE);
			// 图书自动保存
			BookshelfManager.getInstance().saveGiftBooks(books, tagUrl);
		}
		rank_growth_gift_book.setText("神秘书包");

		// 关闭
		View cancel = root.findViewById(R.id.cancel);
		cancel.setOnClickListener(new CheckInCouponDismissListener(dialog));

		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		dialog.setCustomView(root);
		dialog.show();

		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = AppUtils2.dpToPx(270.0F);
		// Width is 270dp. Height is 290dp for books with any other reward and 180dp without books;
		// books alone keep the layout's own height.
		if (haveBook && (taquan != 0 || points != 0 || growth != 0)) {
			layoutParams.height = AppUtils2.dpToPx(290.0F);
		} else if (!haveBook) {
			layoutParams.height = AppUtils2.dpToPx(180.0F);
		}
		dialog.getWindow().setAttributes(layoutParams);

	}

	/**
	 * 任务奖励领取弹框
	 */
	private static void showFirstRechargeDialog(final Activity activity, final String taskNo, final String content) {
		// Shared by the task dialogs above; taskNo is "3" or "6" from those callers, and content
		// is the title.
		View view = View.inflate(activity, R.layout.dialog_over_first_rechange, null);
		boolean isNight = false;
		// Inside the reader, the isStatebar setting chooses the dialog's night flag; any other
		// activity gets false.
		if (activity != null && activity instanceof BookActivity) {
			BookActivity reader = (BookActivity) activity;
			isNight = reader.getSettings().isStatebar();
		}
		final ThemedStatusBarDialog dialog = new ThemedStatusBarDialog(activity, R.style.TANUNCStyle, isNight);
		dialog.setCustomView(view);

		TextView first_title_tv = (TextView) view.findViewById(R.id.over_task_title);
		first_title_tv.setText(content);
		final TextView content_tv = (TextView) view.findViewById(R.id.tv_content);
		final TextView message_tv = (TextView) view.findViewById(R.id.tv_message);
		final ProgressBar first_progressbar = (ProgressBar) view.findViewById(R.id.progress);
		final View first_rl_get = view.findViewById(R.id.rl_get);
		final View first_finish_tv = view.findViewById(R.id.tv_getfaile);
		final Button bt_get = (Button) view.findViewById(R.id.bt_get);
		View close = view.findViewById(R.id.cancel);
		close.setOnClickListener(new DismissCcDialogListener(dialog));

		// The claim listener receives every status view it may change, plus the task number, the
		// title, the dialog and the activity.
		bt_get.setOnClickListener(new RewardClickListener(taskNo, content_tv, first_progressbar, first_rl_get, first_finish_tv, message_tv, dialog, activity, content));
		dialog.show();
	}

	/**
	 * 新手礼包 弹框
	 */
	public static void showNoviceGiftDialog(Activity activity, CheckInGiftResult checkInResult) {
		// TDMainActivity.canShowPopup is cleared before anything is built, and the dialog is not
		// cancelable, so neither back nor an outside touch closes it through the default handling.
		TDMainActivity.canShowPopup = false;
		final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
		dialog.setCancelable(false);
		// The dialog is counted in both analytics channels before it is shown.
		MobclickAgent.onEvent(ApplicationData.instance, "WelcomeBag_Dialog");
		BehaviorLogger.INSTANCE.log("WelcomeBag_Dialog", false);
		View root = View.inflate(activity, R.layout.dialog_novice_gift, null);

		// 奖励布局
		LinearLayout rewardLayout = (LinearLayout) root.findViewById(R.id.ll_topgift);
		// 塔券
		if (checkInResult.getTaquan() == 0) {
			rewardLayout.getChildAt(0).setVisibility(View.GONE);
		} else {
			LinearLayout itemLayout = (LinearLayout) rewardLayout.getChildAt(0);
			itemLayout.setVisibility(View.VISIBLE);
			TextView reward = (TextView) itemLayout.getChildAt(1);
			reward.setText(checkInResult.getTaquan() + "塔券");
		}

		// The points row is hidden whatever the result holds.
		rewardLayout.getChildAt(1).setVisibility(View.GONE);

		// 成长值
		if (checkInResult.getGrowth() == 0) {
			rewardLayout.getChildAt(2).setVisibility(View.GONE);
		} else {
			LinearLayout itemLayout = (LinearLayout) rewardLayout.getChildAt(2);
			itemLayout.setVisibility(View.VISIBLE);
			TextView reward = (TextView) itemLayout.getChildAt(1);
			reward.setText(checkInResult.getGrowth() + "成长值");
		}

		final Button noviceReceive = (Button) root.findViewById(R.id.noviceReceive);
		noviceReceive.setOnClickListener(new WelcomeBagRewardListener(dialog, activity));
		final ImageView heart = (ImageView) root.findViewById(R.id.novice_gift_cancel);
		heart.setOnClickListener(new NoviceGiftCancelListener(dialog));
		dialog.setOnKeyListener(new KeyCancelListener());
		dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		dialog.setCustomView(root);
		dialog.show();
		// Attached after show, and still runs on the later dismissal.
		dialog.setOnDismissListener(new MainDismissListener());
	}

	public static void showTaskRewardDialog(Activity activity, int taquan, int points, int growth, String taguri) {

		// A sum of zero shows nothing; amounts such as 3 and -3 also sum to zero. For example,
		// taquan 5, points 0 and growth 2 sums to 7, and the taquan and growth rows are revealed.
		int total = taquan + points + growth;

		if (total == 0)
			return;

		View root = View.inflate(activity, R.layout.dialog_get_reward, null);
		final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);

		// 塔券
		View rank_growth_gift_tadou = root.findViewById(R.id.task_growth_gift_tadou);
		// 积分
		View rank_growth_gift_integral = root.findViewById(R.id.task_growth_gift_integral);
		// 成长值
		View rank_growth_gift_growth = root.findViewById(R.id.ll_task_growup);

		TextView rank_growth_gift_title = (TextView) root.findViewById(R.id.rank_growth_gift_title);
		// 塔券内容
		TextView rank_growth_gift_tadouNum = (TextView) root.findViewById(R.id.task_growth_gift_tadouNum);
		// 积分内容
		TextView rank_growth_gift_integralNum = (TextView) root.findViewById(R.id.task_growth_gift_integralNum);
		// 成长值内容
		TextView rank_growth_gift_growthNum = (TextView) root.findViewById(R.id.tv_task_growup);

		// The title shows the taguri text as given.
		rank_growth_gift_title.setText(taguri);

		// Rows are only revealed here, never hidden first, so the layout's default decides how a
		// row with a zero amount looks.
		if (taquan > 0) {// 塔券
			rank_growth_gift_tadou.setVisibility(View.VISIBLE);
			rank_growth_gift_tadouNum.setText(taquan + "塔券");
		}
		if (points > 0) {// 积分
			rank_growth_gift_integral.setVisibility(View.GONE);
			rank_growth_gift_integralNum.setText(points + "积分");
		}
		if (growth > 0) {
			rank_growth_gift_growth.setVisibility(View.VISIBLE);
			rank_growth_gift_growthNum.setText(growth + "成长值");
		}

		View cancel = root.findViewById(R.id.cancel);
		cancel.setOnClickListener(new TaskRewardDismissListener(dialog));

		dialog.setCustomView(root);
		dialog.show();
	}

	public static void showBottomChargeDialog(final Activity activity, String title, String cancel, String btn, String payType) {
		View viewDialog = View.inflate(activity, R.layout.dialog_bottom_layout, null);
		// The title is split on the literal text tadu. For example, "AtaduB" gives the heading "A"
		// and the detail "B", indented with two full-width spaces. "Atadu" gives one part, because
		// split drops trailing empty strings, so the title stays whole. Only the first two parts
		// are used, and a null title throws here.
		String[] tadu = (title.split("tadu"));

		Button confirm = (Button) viewDialog.findViewById(R.id.dialog_bottom_certain_btn);
		Button cancle = (Button) viewDialog.findViewById(R.id.dialog_bottom_cancel_btn);
		// 标题
		TextView content = (TextView) viewDialog.findViewById(R.id.dialog_exit_layout_tv);
		content.setTextColor(Color.parseColor("#ff6a66"));
		// 详细内容
		TextView tipscontent = (TextView) viewDialog.findViewById(R.id.dialog_exit_layout_cotent_txt);

		final BottomDialog dialog = new BottomDialog(activity, viewDialog, true, true, false);
		dialog.show();

		// Reported on every call, after the dialog is shown.
		AnalyticsEvents.reportEvent("Signin-buqian_ChargeDialog");
		if (tadu.length >= 2) {
			content.setText(tadu[0]);
			tipscontent.setVisibility(View.VISIBLE);
			tipscontent.setText("　　" + tadu[1]);
		} else {
			content.setText(title);
		}
		confirm.setText(btn);
		cancle.setText(cancel);

		confirm.setOnClickListener(new ChargeListener(activity, dialog));
		cancle.setOnClickListener(new BottomChargeDismissListener(dialog));

	}

	/**
	 * Each of the three platform views gets its own listener with the activity and the dialog; the
	 * close view only dismisses.
	 */
	public static void showThirdLoginDialog(final TaskActivity activity) {

		View viewDialog = View.inflate(activity, R.layout.dialog_third_login, null);
		final BaseDialog dialog = new BaseDialog(activity, R.style.TANUNCStyle);
		// 关闭
		View cancle = viewDialog.findViewById(R.id.close);
		// 微信
		View bindWx = viewDialog.findViewById(R.id.tv_wx);
		// QQ
		View bindQ = viewDialog.findViewById(R.id.tv_qq);
		// 微博
		View bindWb = viewDialog.findViewById(R.id.tv_xl);

		bindWx.setOnClickListener(new BindTaskListener(activity, dialog));
		bindQ.setOnClickListener(new BindTaskConfirmListener(activity, dialog));
		bindWb.setOnClickListener(new BindTaskRetryListener(activity, dialog));
		cancle.setOnClickListener(new TaskDialogDismissListener(dialog));

		dialog.setCustomView(viewDialog);
		dialog.show();
	}

	public static void showAccountBinding(final Activity context, final String whateverButThis) {
		// Starts qqLogin on the CacheManager; the string goes both to the callback and to the
		// login call.
		ApplicationData.instance.getCacheManager().qqLogin(context, new QqLoginCallback(context, whateverButThis), whateverButThis);
	}

	public static void showAccountUnbinding(final Activity context, final String whatever) {
		// Starts weiboLogin on the CacheManager; the string goes both to the callback and to the
		// login call.
		ApplicationData.instance.getCacheManager().weiboLogin(context, new WeiboLoginCallback(context, whatever), whatever);
	}

	public static void showAccountLinking(final Activity context, final String whatever) {
		// Starts wechatLogin on the CacheManager; the string goes both to the callback and to the
		// login call.
		ApplicationData.instance.getCacheManager().wechatLogin(context, new WechatLoginCallback(context, whatever), whatever);
	}

	static void fetchRemoteData(String account, final Activity context, final String bindingOrunbinding) {
		UserActions useraction = new UserActions();
		// Reads the platform user id, token, nickname and avatar from CacheManager's static
		// fields, so those must be filled before this call. The bind flag goes both to the result
		// callback and to loginByPlatform.
		useraction.loginByPlatform(context, account, CacheManager.platformUserId, CacheManager.platformToken, CacheManager.platformNickname, CacheManager.platformAvatar, false, new LoginResultCallback(context, bindingOrunbinding), bindingOrunbinding);
	}

	static void onLoginSuccess(Activity context, String bindingOrunbinding) {
		// Only the exact string bind shows the bind toast; any other value, including null, shows
		// the login toast.
		if ("bind".equals(bindingOrunbinding)) {
			AppUtils2.showToast("绑定成功", true);
		} else {
			AppUtils2.showToast("登录成功", true);
		}

		// Task pages also get event_refresh_task_data, before the general refresh events.
		if (context instanceof TaskActivity || context instanceof LoginTipActivity) {
			EventBus.getDefault().post("event_refresh_task_data");
		}

		try {
			// 通知刷新个人信息
			EventBus.getDefault().post("event_td_main_refresh");
			EventBus.getDefault().post("event_reset_user_info_data");
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}

		// Login state is saved before a login page closes. Finishing LoginActivity or
		// LoginTipActivity returns the user to the page beneath it.
		ApplicationData.instance.getSessionHelper().saveLoginState(true);
		if (context instanceof LoginActivity || context instanceof LoginTipActivity) {
			context.finish();
		}
	}


	/**
	 * Keeps the push alias in step with the account name. The previous alias is read from the
	 * lastaliasname flag, and the default string null stands for no previous alias. Only when a
	 * registration id exists and the name differs from the stored value is the old alias removed,
	 * unless it is that marker, and the new one added. For example, stored null and name u1
	 * removes nothing and adds u1. The JPush alias is set, with sequence 1, whenever the name is
	 * non-empty, whatever happened in the branch above.
	 */
	public static void bindPushAlias(final String name) {
		PushAgent mPushAgent = PushAgent.getInstance(ApplicationData.instance);
		final String registrationId = mPushAgent.getRegistrationId();
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(registrationId)) {
			final String lastAliasName = AppPreferences.getAppFlagString("lastaliasname", "null");
			if (!TextUtils.isEmpty(lastAliasName) && !lastAliasName.equals(name)) {
				if (!lastAliasName.equals("null")) {
					mPushAgent.removeAlias(lastAliasName, "TADU_TDACCOUNT", new EmptyAliasCallback());
				}
				mPushAgent.addAlias(name, "TADU_TDACCOUNT", new AliasNameCallback(name));
			}
		}
		if (!TextUtils.isEmpty(name)) {// 极光推送别名
			JPushInterface.setAlias(ApplicationData.instance, 1, name);
		}
	}

	/**
	 * 新用户预登录弹窗
	 */
	public static void showNewUserPreLogin(final BaseActivity activity, final int days) {

		// Returns when ApplicationData is already marked ready, and marks it ready after showing,
		// so a second call returns early unless the flag is reset.
		if (ApplicationData.instance.isReady()) {
			return;
		}

		if (activity == null) {
			return;
		}

		AnalyticsEvents.reportEvent("NewUserFreeReading_popup");

		// The dialog object is reused; each call replaces its custom view and its listeners.
		if (newUserDialog == null) {
			newUserDialog = new BaseDialog(activity);
		}
		newUserDialog.setCancelable(false);

		LayoutInflater inflate = LayoutInflater.from(activity);
		View view = inflate.inflate(R.layout.dialog_newuserprelogin, null);

		ImageButton close = (ImageButton) view.findViewById(R.id.newuserprelogin_close_ib);
		Button giveup = (Button) view.findViewById(R.id.newuserprelogin_giveup_btn);
		RelativeLayout qq = (RelativeLayout) view.findViewById(R.id.newuserprelogin_qq_rl);
		RelativeLayout wechat = (RelativeLayout) view.findViewById(R.id.newuserprelogin_wechat_rl);
		RelativeLayout sina = (RelativeLayout) view.findViewById(R.id.newuserprelogin_sina_rl);
		RelativeLayout phone = (RelativeLayout) view.findViewById(R.id.newuserprelogin_phone_rl);
		TextView text = (TextView) view.findViewById(R.id.newuserprelogin_text_tv);
		// For example, days = 7 shows 7 followed by the free-days text.
		text.setText(days + "天免费");

		close.setOnClickListener(new FreeReadingCloseClick());
		giveup.setOnClickListener(new FreeReadingPaidClick());
		qq.setOnClickListener(new QqBindClick(activity));
		wechat.setOnClickListener(new WechatBindClick(activity));
		sina.setOnClickListener(new WeiboBindClick(activity));
		phone.setOnClickListener(new PhoneBindClick(activity));

		// Runs when the dialog is cancelled, including through dismissNewUserDialog.
		newUserDialog.setOnCancelListener(new DialogCancelListener());
		newUserDialog.setCustomView(view);
		newUserDialog.show();
		ApplicationData.instance.setReady(true);
	}

	/**
	 * 判断免费弹窗是否正在显示
	 */
	public static boolean isPopupShowing() {
		// False when the dialog was never created or is not currently on screen.
		return newUserDialog != null && newUserDialog.isShowing();
	}

	/**
	 * 关闭免费弹窗
	 */
	public static void dismissNewUserDialog() {
		if (newUserDialog != null) {
			// cancel rather than dismiss, so the OnCancelListener set in showNewUserPreLogin runs
			// before the dialog closes.
			newUserDialog.cancel();
		}
	}

	/**
	 * 中央弹窗
	 *
	 * @param title 标题文本
	 * @param content 内容文本
	 * @param okText 确定按钮文字
	 */
	public static void showCenterDialog(BaseActivity activity, String title, String content, String okText) {

		// A null activity does nothing.
		if (activity != null) {
			BaseDialog dialog = new BaseDialog(activity);
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.dialog_center_layout, null);

			TextView titleView = (TextView) view.findViewById(R.id.dialog_center_title_tv);// 标题
			TextView contentView = (TextView) view.findViewById(R.id.dialog_center_content_txt);// 内容
			TextView ok = (TextView) view.findViewById(R.id.dialog_center_ok_tv);// 确定按钮

			titleView.setText(title);
			contentView.setText(content);
			ok.setText(okText);

			ok.setOnClickListener(new DialogDismissClick(dialog));
			dialog.setCustomView(view);
			dialog.show();
		}

	}

	public static void showBindPhoneDialog(final Activity activity) {
		final TextDialog dialog = new TextDialog(activity);
		dialog.setTitle(R.string.connect_message);
		dialog.setContentText("应监管部门要求，发表评论需要先进行实名认证，请绑定手机号码后再进行交流互动。成功绑定后还可以到每日任务中领取奖励哦！");
		// The confirm button gets the activity for binding or registering; cancel only gets the
		// dialog.
		dialog.setConfirmButtonText("立即绑定", new BindOrRegisterClick(dialog, activity));
		dialog.setCancelButtonText("取消", new CancelOnlyClickB(dialog));
	}

	public static void showUpgradeDialog(Activity activity) {
		final TextDialog dialog = new TextDialog(activity);
		dialog.setTitle(R.string.connect_message);
		dialog.setContentText("您的等级未达到4级，暂时无法发表评论，快去做任务升级吧。");
		// The confirm button gets the activity so it can open the task page; cancel only gets the
		// dialog.
		dialog.setConfirmButtonText("去升级", new TaskOpenClick(dialog, activity));
		dialog.setCancelButtonText("取消", new CancelOnlyClickC(dialog));
	}

	public static void showLeaveConfirmDialog(Activity activity) {
		final TextDialog dialog = new TextDialog(activity);
		dialog.setCancelable(true);
		dialog.setTitle(R.string.connect_message);
		dialog.setContentText("离开后，未发布的内容将会丢失哦");
		// The labels swap the usual roles: the confirm button carries the stay-and-keep-commenting
		// label, and the cancel button carries the leave label, which goes to DialogFinishClick
		// with the activity.
		dialog.setConfirmButtonText("继续评论", new CancelOnlyClickD(dialog));
		dialog.setCancelButtonText("确定离开", new DialogFinishClick(dialog,activity));
	}

	public static void showBannedDialog(Activity activity) {
		final TextDialog dialog = new TextDialog(activity);
		dialog.setCancelable(true);
		// Cancelable, but a touch outside does not cancel it; the single button only gets the
		// dialog.
		dialog.setTouchOutsideCancelable(false);
		dialog.setTitle(R.string.connect_message);
		dialog.setContentText("您已被禁言，如有疑问，请联系客服。");
		dialog.setConfirmButtonText("我知道了", new CancelOnlyClickE(dialog));
	}
}
