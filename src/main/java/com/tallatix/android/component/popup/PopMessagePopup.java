/*
 * Action-queue action that shows an interstitial image popup described by a PopMessageModel.
 * onAction() shows the dialog only inside the model's date window and under its show limit,
 * resetting the count daily when the model asks for that. Otherwise it reports finish at once. The
 * package-visible dialog and popMessageDao fields are shared with the listener classes and are
 * only set once onAction() runs. Image clicks come back through handleAction(), which dismisses
 * first and then runs the follow-up operation.
 */
package com.tallatix.android.component.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ormlite.dao.PopMessageDao;
import com.tallatix.android.common.database.ormlite.table.PopMessageModel;
import com.tallatix.android.common.download2.EventBus;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.component.actionqueue.Action;
import com.tallatix.android.component.actionqueue.ActionConfig;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.session.ReaderSession;
import com.tallatix.mitaoread.R;

/**
 * 插屏
 */
public class PopMessagePopup extends Action<PopMessageModel> {

	/**
	 * Values of getShowStyle() that applySizeStyle() handles. Any other value keeps the layout's
	 * own size.
	 */
	private static final int STYLE_LARGE = 0;
	private static final int STYLE_SMALL = 1;
	private static final int ACTION_BROWSER = 2;
	private static final int ACTION_ACTIVITY = 3;
	private static final int ACTION_READER = 4;

	/**
	 * Created in onAction() and dismissed by the close listener, handleAction() and onDestroy().
	 * It is null before onAction().
	 */
	BaseDialog dialog;
	PopMessageDao popMessageDao;
	private static final String SEPARATOR = "@#@";
	/**
	 * Static and process-wide. This class only ever sets it to true, when a popup is shown at the
	 * reader position.
	 */
	public static boolean shownInReader = false;

	public PopMessagePopup(Context context, PopMessageModel badge) {
		super(context, badge);
	}

	@Override
	public int createId() {
		return 36864;
	}

	@Override
	public ActionConfig createConfig() {
		return null;
	}

	@Override
	public void onAction() {
		// Created per run and read later by PopDismissListener when the dialog closes.
		popMessageDao = new PopMessageDao();
		PopMessageModel popMessage = getBadge();
		String imageUrl = popMessage.getPictureUrl();

		long now = System.currentTimeMillis();
		long startTime = popMessage.getLongStartDate();
		long endTime = popMessage.getLongEndDate();
		int totalShowTimes = popMessage.getShowTimes();
		int localShowTimes = popMessage.getLocalShownTimes();
		boolean showEveryDay = popMessage.isShowEveryDay();
		long latestShowTime = popMessage.getLocalLatestShowDate();

		// Daily reset: with showEveryDay set and a last showing yesterday, a count of 3 of 3
		// becomes 0, so the popup can show again today. Only the in-memory model is changed here.
		boolean isToday = DateUtils.isToday(latestShowTime);
		if (showEveryDay && !isToday) {
			localShowTimes = 0;
			popMessage.setLocalShownTimes(0);
		}

		// Both window ends are inclusive, so start 1000, end 2000 and now 2000 still shows. A
		// total show limit of 0 never shows.
		if (startTime <= now && endTime >= now && localShowTimes < totalShowTimes) {
			View contentView = View.inflate(getMContext(), R.layout.dialog_pop_massage, null);
			dialog = new BaseDialog(getMContext());

			ImageView closeImage = (ImageView) contentView.findViewById(R.id.close);
			ImageView popImage = (ImageView) contentView.findViewById(R.id.pop_image);

			// The placeholder is centred until PopImageTarget swaps in the loaded bitmap.
			popImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// applySizeStyle casts the layout params to FrameLayout's, so pop_image has to sit in
			// a FrameLayout in dialog_pop_massage.
			applySizeStyle(popImage, popMessage.getShowStyle());
			popImage.setImageResource(R.drawable.pop_message_cover);

			com.bumptech.glide.Glide.with(getMContext()).load(imageUrl).asBitmap().into(new PopImageTarget(this, popImage));

			closeImage.setOnClickListener(new PopDismissClickListener(this));
			popImage.setOnClickListener(new PopActionClickListener(this, popMessage));
			// Passes the count after any reset, which is the count the dismiss listener records.
			dialog.setOnDismissListener(new PopDismissListener(this, popMessage, localShowTimes));
			dialog.setCustomView(contentView);

			// Position 1 is the main page and 0 is the reader. Other positions still show the
			// dialog but report nothing.
			if (popMessage.getShowPosition() == 1) {
				AnalyticsEvents.reportEvent("popup_mainpage_popup");
			} else if (popMessage.getShowPosition() == 0) {
				AnalyticsEvents.reportEvent("popup_reader_popup");
				shownInReader = true;
			}
			dialog.show();
		} else {

			// Nothing is shown, so the listener is told right away.
			getListener().onActionFinish();
		}
	}

	private void applySizeStyle(ImageView view, int style) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		Resources resources = getMContext().getResources();
		if (style == STYLE_LARGE) {

			params.width = resources.getDimensionPixelOffset(R.dimen.pop_large_width);
			params.height = resources.getDimensionPixelOffset(R.dimen.pop_large_height);
		} else if (style == STYLE_SMALL) {

			params.width = resources.getDimensionPixelOffset(R.dimen.pop_small_width);
			params.height = resources.getDimensionPixelOffset(R.dimen.pop_small_height);
		}
	}

	/**
	 * Dismissing here still fires PopDismissListener, so the showing is recorded even when the
	 * action is destroyed.
	 */
	@Override
	public void onDestroy() {
		if (dialog != null && dialog.isShowing()) {

			dialog.dismiss();
		}
	}

	/**
	 * Non-empty params are trimmed and null stays null. The dialog is dismissed before routing, so
	 * the dismiss bookkeeping runs first. Operation values outside 1 to 4 only dismiss.
	 */
	void handleAction(int operation, String params) {
		if (!TextUtils.isEmpty(params)) {
			params = params.trim();
		}
		dialog.dismiss();

		//follow up operation 1：投递任务 2：浏览器地址 3：应用页面 4：打开书籍
		switch (operation) {
		case 1:
			postEvent(params);
			AnalyticsEvents.reportEventNoCallback("chaPing_click");
			break;
		case 2:
			AnalyticsEvents.reportEventNoCallback("chaPing_click");
			openPopBrowser(params);
			break;
		case 3:
			openActivityByName(params);
			AnalyticsEvents.reportEventNoCallback("chaPing_click");
			break;
		case 4:
			AnalyticsEvents.reportEventNoCallback("chaPing_reader");
			openBook(params);
			break;
		default:
			break;
		}
	}

	/**
	 * A null or empty URL posts nothing. Otherwise the URL is wrapped in a DownloadTask and
	 * published on the event bus.
	 */
	private void postEvent(String string) {
		if (!TextUtils.isEmpty(string)) {
			DownloadTask task = new DownloadTask();
			task.setUrl(string);
			EventBus.getInstance().post(task);
		}
	}

	/**
	 * Assumes the context is a BaseActivity.
	 */
	private void openPopBrowser(String url) {
		((BaseActivity) getMContext()).openPopBrowser(url);
	}

	/**
	 * When the popup sits on a BookActivity with a loaded book, reading progress is saved first.
	 * The flags differ for the same book, another book already on the shelf, and another book not
	 * on the shelf. The reader then opens at the shelf record's chapter position, or at chapter 0,
	 * offset 0, total size -1 when the id has no shelf record.
	 */
	private void openBook(String parms) {
		final Activity activity = (Activity) getMContext();
		if (activity instanceof BookActivity) {
			final BookActivity bookActivity = (BookActivity) activity;
			final ReaderSession controller = bookActivity.getReaderController();
			if (controller != null && controller.getBookInfo() != null) {
				String currentBookId = controller.getBookInfo().getBookId();
				if (parms.equals(currentBookId)) {
					bookActivity.saveReadingProgress(false, false, false, false, "");
				} else {
					boolean isInBookshelf = bookActivity.isInBookshelf();
					if (!isInBookshelf) {
						bookActivity.saveReadingProgress(true, true, true, false, "");
					} else {
						bookActivity.saveReadingProgress(true, false, true, false, "");
					}
				}
			}
		}

		BookShelfDao dao = new BookShelfDao();
		BookInfo bookInfo = dao.queryBookById(parms);
		if (bookInfo != null) {
			AppDialogHelper.openBookReader(activity, bookInfo.getBookId(), bookInfo.getChapterInfo().getChapterNum(),
					bookInfo.getChapterInfo().getChapterId(), bookInfo.getChapterInfo().getChapterOffset(), bookInfo.getChapterTotalSize(), false);
		} else {
			AppDialogHelper.openBookReader(activity, parms, 0, "", 0, -1, false);
		}
	}

	/**
	 * The class name is resolved in the context's package. A null context or empty name does
	 * nothing, and any failure to start the activity is printed and swallowed.
	 */
	private void openActivityByName(String activityName) {
		try {
			if (getMContext() != null && !TextUtils.isEmpty(activityName)) {
				Intent intent = new Intent();
				intent.setClassName(getMContext(), activityName);
				getMContext().startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
