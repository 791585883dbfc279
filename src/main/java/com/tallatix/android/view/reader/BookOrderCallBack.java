/*
 * Runs after a book order completes. It clears the reader's opening flag and offline mode, then
 * redraws the current page unless a flip is in progress. The chapter accessors only delegate to
 * the base class.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.model.CallBackBookOrder;
import com.tallatix.android.model.ChapterInfo;

class BookOrderCallBack extends CallBackBookOrder {
	final BookActivity activity;

	BookOrderCallBack(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public ChapterInfo getChapterInfo() {
		return super.getChapterInfo();
	}

	@Override
	public void setChapterInfo(ChapterInfo chapterInfo) {
		super.setChapterInfo(chapterInfo);
	}

	@Override
	public Object callBack(Object object) {
		activity.isOpening = false;
		activity.readerMenuController.offlineMode = false;
		if (!activity.getPageView().isFlipping) {
			activity.refreshPage(false);
		}
		return null;
	}
}
