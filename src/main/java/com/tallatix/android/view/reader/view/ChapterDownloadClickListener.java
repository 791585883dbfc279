/*
 * Click handler for a chapter prompt dialog. If the chapter file is already cached it opens the
 * chapter straight away with a loading indicator. Otherwise it passes the chapter to
 * UserActions.addReadingRecord along with the offline flag, the autoDownload flag and the book's
 * auto-pay preference. A failure in either path shows the load-fail dialog, and the prompt dialog
 * is cancelled in every case.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.dialog.TextDialog;

class ChapterDownloadClickListener implements View.OnClickListener {
	final ReadMenuController owner;
	final boolean autoDownload;
	final BookInfo bookInfo;
	final ChapterInfo chapterInfo;
	final TextDialog dialog;

	ChapterDownloadClickListener(ReadMenuController owner, BookInfo bookInfo, ChapterInfo chapterInfo, boolean autoDownload,
								 TextDialog dialog) {
		this.owner = owner;
		this.bookInfo = bookInfo;
		this.chapterInfo = chapterInfo;
		this.autoDownload = autoDownload;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			if (FileUtil.isChapterCached(bookInfo.getBookId(), chapterInfo.getChapterNum())) {
				owner.bookActivity.openChapterWithLoading(autoDownload, bookInfo, chapterInfo);
			} else {
				UserActions userActions = new UserActions();
				userActions.addReadingRecord(owner.bookActivity, bookInfo, chapterInfo, owner.offlineMode, true, autoDownload, AppPreferences.getAutoPayBoolean(bookInfo.getBookId()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.showLoadFailDialog(autoDownload, bookInfo, chapterInfo);
		}
		dialog.cancel();
	}
}
