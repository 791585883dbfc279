/*
 * Builds and drives the reader's full-screen menu: showMenu inflates the top and bottom bars,
 * gives each button its own listener object constructed with this controller, and shows them in a
 * Dialog. Secondary windows (more popup, side popup, settings or timer panel, progress dialog,
 * guide tip) are kept in fields so that dismissMenu can close them in one pass. The controller
 * also shows the network, offline, read-failure, load-failure, exit and red packet dialogs, and
 * pushes brightness into whichever settings panel is open. The static pendingRestore flag is
 * shared by all instances and triggers refreshPage(true) the next time a menu is closed.
 */
package com.tallatix.android.view.reader.view;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.dialog.BookMenuDialog;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.dialog.SpeakerSettingsView;
import com.tallatix.android.view.dialog.StatusBarDialog;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.dialog.TimerSettingView;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.ReadGuidePopup;
import com.tallatix.android.view.reader.view.dialog.ReadProgressDialog;
import com.tallatix.mitaoread.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.geometerplus.fbreader.fbreader.options.ViewOptions;

/**
 * 底部菜单视图控制器
 * 负责管理阅读界面底部菜单的显示、隐藏和交互
 * 包括目录、字体设置、听书等功能的控制
 */
public class ReadMenuController implements View.OnClickListener {

	private int lastState = 0;

	/**
	 * Set to the screen width each time showMenu builds a new menu.
	 */
	private int menuOffset = 0;

	/**
	 * 设置对话框是否已打开
	 */
	private boolean dialogOpen = false;

	/**
	 * 关闭菜单时是否需要调用 refreshPage(true)
	 */
	public static boolean pendingRestore = false;

	/**
	 * Chooses the load-failure path: while true, showLoadFailDialog only shows the out-of-date
	 * marker and never the retry dialog; it starts true.
	 */
	public boolean offlineMode = true;

	/**
	 * 退出对话框是否已显示
	 */
	public boolean exitDialogShown = true;
	/**
	 * The reader keeps the book on exit: set by the exit dialog's "add to shelf".
	 */
	public boolean keepBook = false;
	/**
	 * When set, the reader closes together with the book end page (read in its onDestroy).
	 */
	public boolean isExit = false;
	/**
	 * 菜单对话框对象
	 */
	Dialog menuDialog;

	/**
	 * 菜单弹出窗口
	 */
	PopupWindow menuPopup;

	/**
	 * Closed first by dismissMenu and showTimerSettings through dismissSidePopup, and included in
	 * isAnyDialogShowing.
	 */
	private PopupWindow sidePopup;

	TextView titleView;

	/**
	 * 顶部工具栏视图
	 */
	View topView;

	/**
	 * 底部工具栏视图
	 */
	LinearLayout bottomLayout;

	/**
	 * 菜单栏视图
	 */
	private View menuBarView;

	private ImageButton closeButton;

	/**
	 * dismissMenu dismisses and clears it after the menu popup.
	 */
	PopupWindow secondaryPopup;
	/**
	 * 书籍活动实例
	 */
	BookActivity bookActivity = null;

	View tipView;
	/**
	 * 阅读进度对话框
	 */
	ReadProgressDialog progressDialog;

	/**
	 * 总章节数
	 */
	int chapterCount;

	/**
	 * 更多功能弹出窗口
	 */
	private PopupWindow morePopup;

	/**
	 * 设置对话框
	 */
	private BookMenuDialog settingsDialog;

	/**
	 * 未使用的视图
	 */
	private View extraView;

	/**
	 * Cancelled rather than dismissed by dismissLoadingDialog, so any OnCancelListener attached to
	 * it runs.
	 */
	private Dialog loadingDialog;

	/**
	 * 更多功能内容视图
	 */
	View moreContentView;

	/**
	 * 最小亮度值
	 */
	private final int minBrightness = 5;  //最小亮度

	/**
	 * 最大亮度值
	 */
	private final int maxBrightness = 100;        //最大亮度

	private final int defaultFontSize = 13;

	private final int textPadding = 32;

	boolean hasSwiped = false;

	boolean isLocked = false;

	/**
	 * Last value passed to setBrightness or updateBrightness; each new speaker or timer panel
	 * receives it.
	 */
	int brightness = 0;

	/**
	 * Handed to the timer panel by showTimerSettings.
	 */
	int fontSize = 0;

	/**
	 * 视图选项配置
	 */
	ViewOptions viewOptions = new ViewOptions();

	/**
	 * Set true by closeMenuAndNotify and back to false when the exit dialog is dismissed.
	 */
	AtomicBoolean isLoading = new AtomicBoolean(false);

	/**
	 * 消息处理器
	 */
	Handler handler = new MenuMessageHandler(this);

	/**
	 * 进度条是否显示
	 */
	private boolean progressShowing = false;


	/**
	 * 构造函数
	 * @param bookActivity 书籍活动实例
	 */
	public ReadMenuController(BookActivity bookActivity) {
		// Only stores the activity; the view and window fields stay null until showMenu and the
		// show methods create them.
		this.bookActivity = bookActivity;
	}

	/**
	 * 关闭菜单弹出窗口并处理相关状态
	 */
	public void dismissMenuPopup() {
		// When the popup is already null nothing happens, not even the refresh; pendingRestore is
		// consumed only after a real dismissal.
		if (menuPopup != null) {
			menuPopup.dismiss();
			menuPopup = null;
			if (pendingRestore) {
				pendingRestore = false;
				bookActivity.refreshPage(true);
			}
		}
	}

	/**
	 * 判断是否有对话框打开
	 * 检查各个对话框和弹出窗口的显示状态
	 * @return true如果有任何对话框或弹出窗口打开，false否则
	 */
	public boolean isAnyDialogShowing() {
		// Checks five windows: menu dialog, more popup, side popup, settings panel and menu popup.
		// The progress dialog, guide tip and secondary popup are not part of this check.
		if ((menuDialog != null && menuDialog.isShowing())
				|| (morePopup != null && morePopup.isShowing())
				|| (sidePopup != null && sidePopup.isShowing())
				|| (settingsDialog != null && settingsDialog.isShowing())
				|| (menuPopup != null && menuPopup.isShowing())
				)
			return true;
		else
			return false;
	}

	/**
	 * 判断菜单对话框是否打开
	 * @return true如果菜单对话框打开，false否则
	 */
	public boolean isMenuShowing() {
		if (menuDialog != null && menuDialog.isShowing())
			return true;
		else
			return false;
	}

	/**
	 * 获取菜单对话框实例
	 * @return 菜单对话框实例，null如果未初始化
	 */
	public Dialog getMenuDialog() {
		return menuDialog;
	}

	/**
	 * 判断菜单弹出窗口是否打开
	 * @return true如果菜单弹出窗口打开，false否则
	 */
	public boolean isMenuPopupShowing() {
		if (menuPopup != null && menuPopup.isShowing())
			return true;
		else
			return false;
	}

	/**
	 * 处理书签相关操作
	 * 根据当前是否已添加书签，执行添加或删除操作
	 */
	final void toggleBookmark() {
		// Skipped while isBookmarkAction is set; otherwise the current page's isCached flag picks
		// removal with updateBookmark(true) or addition with updateBookmark(false), and each is
		// followed by refreshPage(false).
		try {
			if (!bookActivity.isBookmarkAction) {
				// isCached acts as "page already has a bookmark", the same test showMenu uses to
				// pick the bookmark label.
				if (bookActivity.getReaderController().getCurrentPage().isCached()) {
					bookActivity.getReaderController().updateBookmark(true);
					bookActivity.refreshPage(false);
					bookActivity.isBookmarkAction = false;
					AnalyticsEvents.reportEvent("reader_menu_deletebookmark");
				} else {
					AnalyticsEvents.reportEvent("reader_menu_addbookmark");
					bookActivity.getReaderController().updateBookmark(false);
					bookActivity.refreshPage(false);
					bookActivity.isBookmarkAction = false;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a null current page, is printed and the toggle does nothing
			// further.
			e.printStackTrace();
		}
	}


	/**
	 * 打开菜单
	 * 创建并显示底部菜单栏界面
	 * @param isGuide 是否显示引导
	 */
	public void showMenu(boolean isGuide) {
		AnalyticsEvents.reportEvent("reader_menuon");
		// Night mode is read again from the book settings on every call, even when the menu is
		// already open.
		nightMode = bookActivity.getBookSettings().isNightMode();
		bookActivity.pauseSpeaking(); // 停止朗读。
		// A menu already on screen is kept as it is; the early return comes only after speaking
		// has been paused.
		if (menuDialog != null && menuDialog.isShowing()) {

			return;
		} else {
			int screenWidth = com.tallatix.android.common.util.AppUtils2.getAppScreenWidth();
			menuOffset = screenWidth;
			progressShowing = false;
			// dialogOpen starts false, so dismissMenu's first branch (which dismisses even a
			// hidden menu) applies only after showSpeakerSettings has set it.
			dialogOpen = false;
			menuBarView = View.inflate(bookActivity, R.layout.layout_book_menu_bar, null);
			bottomLayout = (LinearLayout) menuBarView.findViewById(R.id.book_menubar_bottom_layout_bottom);
			// The root and the bottom bar each get their own click listener, so a tap on the
			// bottom bar is handled there and does not reach the root's listener.
			menuBarView.setOnClickListener(new DismissMenuClickListener(this));

			bottomLayout.setOnClickListener(new EmptyClickListener(this));

			View catalogButton = menuBarView.findViewById(R.id
					.book_menubar_bottom_layout_ib_0);//底部菜单栏的第一个目录图标
			View fontButton = menuBarView.findViewById(R.id
					.book_menubar_bottom_layout_ib_1);//底部菜单栏的第二个字体设置图标
			View reviewButton = menuBarView.findViewById(R.id
					.book_menubar_bottom_layout_ib_2);//底部菜单栏的第三个书评
			ImageView comment = (ImageView) menuBarView.findViewById(R.id
					.book_menubar_bottom_layout_comment_news_iv);

			final RelativeLayout readGuideLayout = (RelativeLayout) menuBarView.findViewById(R.id.read_guide_layout);
			ImageView close = (ImageView) menuBarView.findViewById(R.id.i_know);
			ImageView guide_setting = (ImageView) menuBarView.findViewById(R.id.guide_setting);
			// With isGuide the guide overlay is shown; the one-time preference swaps in the new
			// settings guide image and is cleared at once, so the swap happens on a single guided
			// opening.
			if (isGuide) {
				if (AppPreferences.getAppFlagBoolean("is_show_book_new_guide", false)) {
					guide_setting.setImageResource(R.drawable.guide_setting_new);
					AppPreferences.setAppFlagBoolean("is_show_book_new_guide", false);
				}
				readGuideLayout.setVisibility(View.VISIBLE);
			} else {
				readGuideLayout.setVisibility(View.GONE);
			}
			// The overlay gets its own click listener so taps on it stay there; the close image's
			// listener is given the overlay layout itself.
			readGuideLayout.setOnClickListener(new EmptyGuideClickListener(this));

			close.setOnClickListener(new HideLayoutClickListener(this, readGuideLayout));
			// The comment badge shows unless the preference was turned off, and it defaults to
			// true.
			boolean isShow = AppPreferences.getAppFlagBoolean("isShowCommentNews", true);
			if (isShow) {
				comment.setVisibility(View.VISIBLE);
			} else {
				comment.setVisibility(View.GONE);
			}


			// Only the progress button uses this controller as its listener; onClick routes it to
			// showProgressDialog.
			menuBarView.findViewById(R.id.book_menubar_bottom_layout_ib_5).setOnClickListener(this);

			// 为底部菜单栏添加点击事件
			reviewButton.setOnClickListener(new BookReviewClickListener(this));
			fontButton.setOnClickListener(new FontMenuClickListener(this, reviewButton, catalogButton));
			catalogButton.setOnClickListener(new CatalogClickListener(this));

			menuDialog = new MenuDialog(this, bookActivity,
					R.style.dialog_full_title);

			if (bookActivity.getBookSettings().isStatebar()) {
				if (bookActivity != null) {
					com.tallatix.android.common.util.AppUtils2.setFullScreen(bookActivity, true);
				}
			}

			menuDialog.setContentView(menuBarView);
			// -1 is MATCH_PARENT for both width and height, so the dialog and its root view cover
			// the whole screen.
			menuDialog.getWindow().setLayout(-1, -1);

			menuDialog.getWindow().setWindowAnimations(
					R.style.menubar_anim);


			com.tallatix.android.common.util.AppUtils2.applyNavigationBarColor(menuDialog.getWindow());
			menuDialog.show();

			topView = menuDialog.findViewById(R.id.view_top);
			// topView is found through the dialog once it is showing; its own listener keeps taps
			// on the top bar from reaching the root's listener.
			topView.setOnClickListener(new NoOpClickListener(this));

			ImageView listenBook = (ImageView) topView.findViewById(R
					.id.book_menubar_top_layout_speaker_img_ll);

			// Build.VERSION.SDK is the API level as a string. Above level 10 the listen icon is
			// marked selected only when the book's canRead is not 1; at level 10 or lower it is
			// always selected.
			int cr = Integer.parseInt(Build.VERSION.SDK);
			if (cr > 10) {
				if (bookActivity.getReaderController().getBookInfo().getCanRead() != 1) {
					listenBook.setSelected(true);
				}
			} else {

				listenBook.setSelected(true);
			}
			listenBook.setOnClickListener(new ListenBookClickListener(this));
			topView.findViewById(R.id.book_menubar_top_layout_back)
					.setOnClickListener(new ReturnClickListener(this));

			ImageView vip_reward = (ImageView) topView.findViewById(R.id.book_menubar_top_layout_reward);
			vip_reward.setOnClickListener(new RewardClickListener(this));

			// Read with the push default as fallback; when true, the bookmark row in the more
			// panel is made unclickable further down.
			Boolean offBookMarkKey = AppPreferences
					.getAppFlagBoolean("isOFFBookMarkKey", AppPreferences.pushMiscDefault4.booleanValue());
			View textView = topView.findViewById(R.id
					.book_menubar_top_layout_download);
			textView.setOnClickListener(new BatchDownloadClickListener(this));

			View more = topView.findViewById(R.id.book_menubar_top_layout_more);
			ImageView moreDot = (ImageView) topView.findViewById(R.id.book_menubar_top_layout_more_dot);
			// The red dot on the More button shows until the chapter-error preference is turned
			// off; the same flag drives the dot inside the more panel.
			boolean isChapterError = AppPreferences.getAppFlagBoolean(
					"isShowChapterErrorNews", true);

			if (isChapterError) {
				moreDot.setVisibility(View.VISIBLE);
			} else {
				moreDot.setVisibility(View.GONE);
			}
			// The more panel is inflated and wired again on every showMenu, so its bookmark label
			// matches the page at the moment the menu opens.
			moreContentView = View.inflate(bookActivity, R.layout.book_menubar_top_more_content, null);
			more.setOnClickListener(new MoreMenuClickListener(this));
			ImageView angle = (ImageView) moreContentView.findViewById(R.id.book_menubar_top_more_angle);
			// setAlpha(int) takes 0 to 255, so 250 leaves the arrow almost opaque.
			angle.setAlpha(250);
			LinearLayout share = (LinearLayout) moreContentView.findViewById(R.id.book_menubar_top_more_share);
			share.setOnClickListener(new ShareClickListener(this));
			LinearLayout bookmark = (LinearLayout) moreContentView.findViewById(R.id.book_menubar_top_more_bookmark);
			TextView mark_tv = (TextView) moreContentView.findViewById(R.id.book_menubar_top_more_mark_tv);
			ImageView mark_iv = (ImageView) moreContentView.findViewById(R.id.book_menubar_top_more_mark_iv);
			if (offBookMarkKey) {
				bookmark.setClickable(false);
			} else {
				bookmark.setClickable(true);
			}
			// Same isCached test as toggleBookmark, plus a null guard: a cached page offers 取消书签
			// (remove), any other page offers 添加书签 (add).
			if (bookActivity.getReaderController().getCurrentPage() != null && bookActivity.getReaderController().getCurrentPage().isCached()) {
				mark_tv.setText("取消书签");
				mark_iv.setImageResource(R.drawable.book_menubar_top_more_bookmark_cancel);
			} else {
				mark_tv.setText("添加书签");
				mark_iv.setImageResource(R.drawable.book_menubar_top_more_bookmark_add);

			}
			bookmark.setOnClickListener(new BookmarkClickListener(this, mark_tv));
			LinearLayout bookDetail = (LinearLayout) moreContentView.findViewById(R.id.book_menubar_top_more_bookdetail);
			bookDetail.setOnClickListener(new BookDetailClickListener(this));
			LinearLayout chapterError = (LinearLayout) moreContentView.findViewById(R.id.book_menubar_top_more_chapterError);
			chapterError.setOnClickListener(new ReportErrorClickListener(this));
			ImageView chapterErrorDot = (ImageView) moreContentView.findViewById(R.id.book_menubar_top_more_chapterError_dot);
			boolean isChapterError2 = AppPreferences.getAppFlagBoolean("isShowChapterErrorNews", true);
			if (isChapterError2) {
				chapterErrorDot.setVisibility(View.VISIBLE);
			} else {
				chapterErrorDot.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * 设置加载标记，关闭菜单并向处理器发送消息
	 */
	final void closeMenuAndNotify() {
		// isLoading is raised before the activity's reader menu is closed with dismissMenu(true).
		// pendingRestore is static, so clearing it afterwards drops any refresh still pending on
		// any controller before message 3 is queued.
		isLoading.set(true);
		bookActivity.getReaderMenu().dismissMenu(true);
		pendingRestore = false;
		handler.sendEmptyMessage(3);
	}

	/**
	 * 当前章节类型是否为 2 或 3
	 * @return true如果是，false否则
	 */
	final boolean isSpecialChapter() {
		// Reads the current chapter twice and throws if the current page or its chapter is null,
		// since nothing here catches.
		return ((bookActivity.getReaderController().getCurrentPage().getChapter()
				.getChapterType() == 2) || (bookActivity
				.getReaderController().getCurrentPage().getChapter().getChapterType() == 3));
	}

	/**
	 * 配置系统亮度跟随设置
	 * 根据用户选择设置屏幕亮度跟随系统或手动调节
	 * @param isChecked 是否跟随系统
	 * @param followSystem 系统跟随切换按钮
	 * @param themeTintColor 未使用
	 * @param brightnessSeekBar 亮度调节滑块
	 */
	void applySystemLight(Boolean isChecked, ToggleButton followSystem,
			int themeTintColor, SeekBar brightnessSeekBar) {
		followSystem.setChecked(isChecked);
		// Following the system passes -1 to setScreenBrightness. Manual mode adds minBrightness to
		// the seek progress and stores the result, so progress 0 gives 5 and progress 40 gives 45.
		if (isChecked) {
			AnalyticsEvents.reportEvent("reader_menu_type_systemlighton");
			com.tallatix.android.common.util.AppUtils2.setScreenBrightness(bookActivity, -1);
		} else {
			AnalyticsEvents.reportEvent("reader_menu_type_systemlightoff");
			int screenLight = brightnessSeekBar.getProgress() + minBrightness;
			com.tallatix.android.common.util.AppUtils2.setScreenBrightness(bookActivity, screenLight);
			AppPreferences.setScreenLight(screenLight);
		}
		// The flag is written to the book settings and to its own preference, and then the whole
		// settings object is saved, so all three agree.
		bookActivity.getBookSettings().setCheckFollowSystem(isChecked);
		AppPreferences.setCheckFollowSystem(isChecked);
		AppPreferences.saveBookSettings(bookActivity.getBookSettings());
	}

	/**
	 * Refreshed from the book settings each time showMenu runs.
	 */
	public boolean nightMode;

	/**
	 * 显示网络连接提示对话框
	 * @param title 提示内容
	 * @param chapters 书籍信息
	 * @param chapter 当前章节
	 * @param hasOffLine 是否有离线
	 * @param bl 传给确定按钮的标记
	 */
	public void showConnectDialog(String title, BookInfo chapters,
				  ChapterInfo chapter, boolean hasOffLine, boolean bl) {

		// Everything the follow-up needs (chapter, offline flag, book, bl) travels with the
		// confirm listener; nothing is stored on the controller.
		TextDialog dialog = new TextDialog(bookActivity);
		dialog.setTitle(R.string.connect_message);
		dialog.setContentText(title);
		dialog.setConfirmButton(R.string.certain,
				new ChapterJumpClickListener(this, dialog,
						chapter, hasOffLine, chapters, bl));
		dialog.setCancelButton(R.string.cancel, new DialogCancelClickListener(this, dialog));
		dialog.setOnKeyListener(new DialogKeyListener(this));
		dialog.show();
	}

	/**
	 * 显示离线提示对话框
	 */
	public void showOfflineDialog() {
		// No state is kept on the controller; this dialog exists only through its button and key
		// listeners.
		TextDialog off = new TextDialog(bookActivity);
		off.setTitle(R.string.book_off_title);
		off.setContentTextRes(R.string.book_activity_off_message);
		off.setConfirmButton(R.string.certain,
				new DialogCloseClickListener(this, off));
		off.setCancelButton(R.string.cancel,
				new DialogConfirmClickListener(this, off));
		off.setOnKeyListener(new OffKeyListener(this));
		off.show();
	}

	/**
	 * 显示退出确认对话框
	 * @param activity 书籍Activity
	 */
	public void showExitDialog(final BookActivity activity) {
		// A null activity does nothing; with no reader controller or book info the reader exits at
		// once, without a prompt.
		if (activity != null) {
			if (activity.getReaderController() != null && activity.getReaderController().getBookInfo() != null) {
				// Set before the dialog appears; this method never resets it.
				exitDialogShown = true;
				View layout = View.inflate(activity, R.layout.dialog_exit_layout, null);
				Button confirmButton = (Button) layout
						.findViewById(R.id.button_confirm);
				Button cancelButton = (Button) layout
						.findViewById(R.id.button_cancel);
				TextView contentText = (TextView) layout
						.findViewById(R.id.content);
				BottomDialog bottomDialog = new BottomDialog(
						activity, layout, true,
						true, false);
				// Whichever way it closes, dismissal clears isLoading and applies full-screen mode
				// again from the book's status bar setting.
				bottomDialog.setOnDismissListener(dialog -> {
					isLoading.set(false);
					com.tallatix.android.common.util.AppUtils2.setFullScreen(activity, activity.getBookSettings().isStatebar());
				});

				bottomDialog.show();

				// Texts and button listeners are set after show; the views are already attached,
				// so the showing dialog picks them up.
				contentText.setText(R.string.bookshelf_exit_info);
				confirmButton.setText(R.string.bookshelf_exit_info_yes);
				cancelButton.setText(R.string.bookshelf_exit_info_no);
				confirmButton.setOnClickListener(new ExitConfirmListener(this, activity, bottomDialog));

				cancelButton.setOnClickListener(new ExitCancelListener(this, bottomDialog, activity));

			} else {
				activity.exitReader();
			}

		}
	}

	/**
	 * 检查加载对话框是否正在显示
	 * @return true如果加载对话框正在显示，false否则
	 */
	public boolean isLoadingDialogShowing() {
		return loadingDialog != null && loadingDialog.isShowing();
	}

	/**
	 * 关闭加载对话框
	 * 取消并清空加载对话框实例
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			// The field is cleared even when the dialog was no longer showing.
			if (loadingDialog.isShowing())
				loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	/**
	 * 关闭菜单及所有弹出窗口
	 * @param isPop 是否恢复朗读
	 */
	public void dismissMenu(boolean isPop) {
		// The single argument becomes isRefresh, which decides whether speaking resumes; the more
		// popup and settings panel are always closed.
		dismissMenu(isPop, true);
	}

	/**
	 * 关闭菜单
	 * @param isRefresh 是否恢复朗读
	 * @param isPop 是否同时关闭更多菜单和设置对话框
	 */
	public void dismissMenu(boolean isRefresh, boolean isPop) {
		try {
			// Cleared first so that toggleBookmark works again the next time the menu opens.
			bookActivity.isBookmarkAction = false;
			dismissSidePopup();

			// After showSpeakerSettings has set dialogOpen, the menu is dismissed even when not
			// showing; otherwise only the isShowing check further down closes it.
			if (dialogOpen && menuDialog != null) {
				menuDialog.dismiss();
				menuDialog = null;
			}
			// With isPop false the more popup and settings panel stay open and keep their fields,
			// so a later call can still close them.
			if (morePopup != null && isPop) {
				morePopup.dismiss();
				morePopup = null;
			}
			if (settingsDialog != null && isPop) {
				// Its own dismiss calls back here, by which time it no longer shows.
				if (settingsDialog.isShowing()) settingsDialog.dismiss();
				settingsDialog = null;
			}

			if (menuDialog != null && menuDialog.isShowing()) {
				menuDialog.dismiss();
				menuDialog = null;
			}
			if (closeButton != null) {
				closeButton = null;
			}

			if (menuPopup != null) {
				menuPopup.dismiss();
				menuPopup = null;
			}
			if (secondaryPopup != null) {
				secondaryPopup.dismiss();
				secondaryPopup = null;
			}

			// isRefresh only controls resumeSpeaking; the pendingRestore refresh runs either way.
			if (isRefresh) {
				bookActivity.resumeSpeaking();
			}

			if (pendingRestore) {
				pendingRestore = false;
				bookActivity.refreshPage(true);
			}


		} catch (Exception e) {

			// An exception stops the teardown where it occurred; windows handled after that point
			// keep their fields and stay open.
			e.printStackTrace();
		}

	}

	/**
	 * 清理资源
	 * 移除所有回调和消息
	 */
	public void clearMessages() {
		if (handler != null) {
			// A null token removes both queued messages and posted runnables, including a pending
			// DismissDialogRunnable.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 关闭弹出窗口
	 */
	private void dismissSidePopup() {
		if (sidePopup != null) {
			sidePopup.dismiss();
			sidePopup = null;
		}
	}


	/**
	 * 显示书籍读取失败提示对话框
	 * 提供确定或取消选项
	 */
	public void showReadFailDialog() {
		TextDialog fail = new TextDialog(bookActivity);
		fail.setTitle(R.string.book_activity_read_fail_title);
		fail.setContentTextRes(R.string.book_activity_read_fail2);
		fail.setConfirmButton(R.string.certain,
				new CancelDialogListener(this, fail));
		fail.setCancelButton(R.string.cancel,
				new CancelDialogButtonListener(this, fail));
		// Back-key or outside cancellation goes through this listener, not through either
		// button's.
		fail.setOnCancelListener(new ReaderDialogCancelListener(this));
		fail.show();
	}

	/**
	 * 显示加载失败提示对话框
	 * 提供重试或取消选项
	 * @param isAction 是否执行操作
	 * @param book 书籍信息
	 * @param chapterInfo 章节信息
	 */
	public void showLoadFailDialog(boolean isAction, BookInfo book,
				  ChapterInfo chapterInfo) {
		// The stored chapter is cleared first on both paths; a null book or chapterInfo throws
		// here.
		FileUtil.clearChapter(book.getBookId(), chapterInfo.getChapterNum());
		// When offlineMode is true only the out-of-date marker changes; the retry dialog appears
		// only when it is false.
		if (offlineMode) {
			bookActivity.setOutOfDateVisible(true);
		} else {
			TextDialog dialogView = new TextDialog(
					bookActivity);
			dialogView.setTitle(R.string.book_activity_read_fail_title);
			dialogView.setContentTextRes(R.string.book_activity_read_fail);
			dialogView
					.setConfirmButton(
							R.string.retry,
							new ChapterDownloadClickListener(this, book,
									chapterInfo, isAction, dialogView));

			dialogView.setCancelButton(R.string.cancel,
					new CancelAndExitClickListener(this, dialogView));
			dialogView.setOnKeyListener(new BackKeyListener(this, dialogView));
			dialogView.show();
		}
	}

	/**
	 * 更新进度条
	 * 根据当前章节位置更新进度条显示
	 */
	public void updateProgress() {
		try {
			// Works only while the progress dialog is showing; progressShowing is raised during
			// the update and lowered at the end.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressShowing = true;
				try {
					// If the count lookup fails, chapterCount keeps its previous value, for
					// example the one set by showProgressDialog.
					chapterCount = bookActivity.getDirectoryList().getList()
							.size();

				} catch (Exception e) {
					e.printStackTrace();
				}

				// With no chapters seeking is disabled, so there is never a division by zero.
				if (chapterCount <= 0) {
					progressDialog.setSeekEnabled(false);
				} else {
					int index = bookActivity.getReaderController().getCurrentPage().getChapter().getChapterNum();
					// The value is in hundredths of a percent: chapter 25 of 200 gives 12.5
					// percent and a value of 1250. The float cast avoids integer division.
					float pos = (float) index / chapterCount * 100;
					progressDialog.setProgressValue((int) (pos * 100));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (progressShowing) {
			progressShowing = false;
		}
	}

	/**
	 * 显示听书设置对话框
	 */
	public void showSpeakerSettings() {
		bookActivity.pauseSpeaking(); // 停止朗读。
		// dialogOpen makes dismissMenu close the menu dialog even when it is hidden.
		// settingsDialog now points at this panel, so updateBrightness and dismissMenu act on it.
		dialogOpen = true;
		settingsDialog = new SpeakerSettingsView(
				bookActivity);
		settingsDialog.setActivity(bookActivity);
		settingsDialog.setBrightness(brightness);


		settingsDialog.setListener(new ReaderPanelListener(this));
		settingsDialog.show();
	}


	/**
	 * 关闭菜单并显示定时设置界面
	 */
	final void showTimerSettings() {
		// Closes the menu windows much as dismissMenu does, but without resuming speech, without
		// the pendingRestore refresh and without touching the menu or secondary popups; exceptions
		// are caught and dropped.
		try {
			bookActivity.isBookmarkAction = false;
			dismissSidePopup();
			// The menu dialog is dismissed here without an isShowing check.
			if (menuDialog != null) {
				menuDialog.dismiss();
				menuDialog = null;
			}
			if (morePopup != null && morePopup.isShowing()) {
				morePopup.dismiss();
				morePopup = null;
			}
			if (settingsDialog != null && settingsDialog.isShowing()) {
				settingsDialog.dismiss();
				settingsDialog = null;
			}
			if (closeButton != null) {
				closeButton = null;
			}
		} catch (Exception e) {

		}
		// Unlike the speaker panel, this one also receives fontSize and does not set dialogOpen.
		settingsDialog = new TimerSettingView(bookActivity);
		settingsDialog.setActivity(bookActivity);
		settingsDialog.setFontSize(fontSize);
		settingsDialog.setBrightness(brightness);

		settingsDialog.setListener(new ReaderPanelLayoutListener(this));
		settingsDialog.show();
	}


	/**
	 * 保存数值并同步到设置对话框
	 * @param brightness 数值
	 */
	public void updateBrightness(int brightness) {
		this.brightness = brightness;
		// An open panel gets the value and then onHide; setBrightness below only stores it.
		if (settingsDialog != null) {
			settingsDialog.setBrightness(brightness);
			settingsDialog.onHide();
		}
	}

	/**
	 * 保存数值
	 * @param brightness 数值
	 */
	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	private ReadGuidePopup tipPopup;

	/**
	 * 在屏幕底部显示引导弹窗
	 * @param activity 书籍Activity
	 */
	public void showGuidePopup(BookActivity activity) {
		// A guide that is already showing is kept; otherwise a new one replaces the field and is
		// anchored at the bottom centre of the page view.
		if (tipPopup == null || !tipPopup.isShowing()) {
			tipPopup = new ReadGuidePopup(activity, true);
			tipPopup.showAtLocation(activity.getPageView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * 关闭引导弹窗
	 * @return true如果弹窗已隐藏，false如果弹窗未显示
	 */
	public boolean dismissGuidePopup() {
		boolean isDismiss = false;
		// The field keeps the dismissed popup; isShowing is then false, so showGuidePopup builds a
		// new one next time.
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
			isDismiss = true;
		}
		return isDismiss;
	}


	/**
	 * 显示红包弹窗
	 * @param activity 书籍Activity
	 * @param packageId 红包ID
	 * @param payDiscount 红包图片模型
	 */
	public void showRedPaperDialog(BookActivity activity, long packageId, RedPaperBitmapModel payDiscount) {
		// Position defaults to 0.
		showRedPaperDialog(activity, packageId, payDiscount, 0);
	}

	/**
	 * 显示红包弹窗
	 * @param activity 书籍Activity
	 * @param packageId 红包ID
	 * @param redPaperBitmapModel 红包图片模型
	 * @param position 位置
	 */
	public void showRedPaperDialog(BookActivity activity, long packageId, RedPaperBitmapModel redPaperBitmapModel, int position) {

		AnalyticsEvents.reportEvent("reader_luckymoney_show");

		// Full-screen behaviour follows the status bar setting of the controller's own activity,
		// not the activity argument.
		StatusBarDialog redPaperDialog = new StatusBarDialog(activity, R.style.mini_Dialog, bookActivity.getBookSettings().isStatebar());
		redPaperDialog.setContentView(R.layout.dialog_redpaper);
		redPaperDialog.getWindow().setLayout(-1, -1);
		redPaperDialog.getWindow().setWindowAnimations(R.style.dialog_redpaper);
		// Outside touches do not cancel it.
		redPaperDialog.setCanceledOnTouchOutside(false);

		ImageView bigIcon = (ImageView) redPaperDialog.findViewById(R.id.iv_center);
		View openBt = redPaperDialog.findViewById(R.id.bt_startnow);
		View pbWait = redPaperDialog.findViewById(R.id.pd_waite);
		View tvTop = redPaperDialog.findViewById(R.id.redpaper_iv_top);
		TextView tvPosition = (TextView) redPaperDialog.findViewById(R.id.tv_redpaper_count);

		redPaperDialog.findViewById(R.id.redpaper_iv_close).setOnClickListener(new DismissClickListener(this, redPaperDialog));
		TextView tvMore = (TextView) redPaperDialog.findViewById(R.id.tv_more);
		// setFlags replaces every paint flag with the underline flag alone, which is why
		// anti-aliasing is switched on again right after.
		tvMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvMore.getPaint().setAntiAlias(true);//抗锯齿

		String openedUrl =null;
		if(redPaperBitmapModel!=null){
			// One DownloadTask serves two URLs. The seal image is shown at once if cached, and the
			// opened image's cache path is kept for the open listener; an uncached image leaves
			// the layout's icon or a null path.
			DownloadTask task=new DownloadTask();
			task.setUrl(redPaperBitmapModel.getSealPic());
			if (task.isCached()) {
				bigIcon.setImageBitmap(com.tallatix.android.common.util.AppUtils2.decodeFileBitmap(task.getCacheFile().getAbsolutePath()));
			}
			task.setUrl(redPaperBitmapModel.getOpenPic());
			if (task.isCached()) {
				openedUrl = task.getCacheFile().getAbsolutePath();
			}
		}



		// The link text shows only when the model reports a URL; a null model hides it.
		if (redPaperBitmapModel != null && redPaperBitmapModel.haseUrl()) {
			tvMore.setVisibility(View.VISIBLE);
			tvMore.setText(redPaperBitmapModel.getHrefText());
			final String href = redPaperBitmapModel.getHref();
			tvMore.setOnClickListener(new OpenUrlClickListener(this, activity, href));
		} else {
			tvMore.setVisibility(View.GONE);
		}

		TextView tv_type = (TextView) redPaperDialog.findViewById(R.id.tv_redpaper_type);

		// The open listener receives every view it may update, plus the cached opened-image path,
		// which may be null.
		openBt.setOnClickListener(new RedPaperOpenListener(this, pbWait, openBt, position, packageId, openedUrl, bigIcon, redPaperDialog, tvPosition, tv_type, tvTop));

		// The menu and all its windows are closed without resuming speech before the red packet
		// appears.
		dismissMenu(false);
		redPaperDialog.show();
	}

	/**
	 * 显示阅读进度对话框
	 */
	private void showProgressDialog() {

		try {
			// chapterCount is refreshed from the directory list; if that fails, the old value
			// stays.
			chapterCount = bookActivity.getDirectoryList().getList()
					.size();

		} catch (Exception e) {
			e.printStackTrace();
		}

		progressDialog = new ReadProgressDialog(bookActivity);
		progressDialog.setOwnerActivity(bookActivity);
		progressDialog.setOnDismissListener(new MenuDismissListener(this));

		// Same mapping as updateProgress: chapter 3 of 12 gives 25 percent, stored as 2500. No
		// chapters disables seeking.
		if (chapterCount <= 0) {
			progressDialog.setSeekEnabled(false);
		} else {
			int index = bookActivity.getReaderController().getCurrentPage().getChapter().getChapterNum();
			float pos = (float) index / chapterCount * 100;
			progressDialog.setProgressValue((int) (pos * 100));
		}
		progressDialog.setSeekListener(new ReaderSeekBarListener(this));
		progressDialog.show();
		// The runnable runs 200 ms later on the handler, unless clearMessages removes it first.
		handler.postDelayed(new DismissDialogRunnable(this), 200);
	}

	/**
	 * 检查阅读进度对话框是否正在显示
	 * @return true如果阅读进度对话框正在显示，false否则
	 */
	public boolean isProgressDialogShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}

	/**
	 * 隐藏阅读进度对话框
	 * 关闭阅读进度对话框
	 */
	public void dismissProgressDialog() {
		// The field keeps the dismissed dialog, so isProgressDialogShowing then reports false.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		// Only the progress button routes here; any other id is ignored.
		switch (view.getId()) {
			case R.id.book_menubar_bottom_layout_ib_5: {
				showProgressDialog();
				break;
			}
			default:
				break;
		}
	}

}
