/*
 * Receives the readability result for one chapter and sets its deleted flag from it. Unless the
 * book is still opening, it then refreshes the page. After that it either shows the loading
 * overlay or reloads and prefetches the next chapter.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterCanRead;
import com.tallatix.android.model.ChapterInfo;

class ChapterReadCallBack implements CallBackInterface {
	final BookActivity activity;
	final ChapterInfo chapterInfo;

	ChapterReadCallBack(BookActivity activity, ChapterInfo chapterInfo) {
		this.activity = activity;
		this.chapterInfo = chapterInfo;
	}

	@Override
	public Object callBack(Object object) {
		activity.isLoadingChapter = false;
		// With a ChapterCanRead answer, only getCanRead() == 1 makes the chapter readable. Without
		// one, a chapter whose isFree is 1 is readable only while freeEndTime is after the current
		// time in milliseconds, after user info is reloaded. Any other isFree value marks it
		// readable.
		if (object != null) {
			ChapterCanRead chapterCanRead = (ChapterCanRead) object;
			if (chapterCanRead.getCanRead() == 1) {
				chapterInfo.setDelete(false);
			} else {
				chapterInfo.setDelete(true);
			}
		} else {
			if (!(chapterInfo.getIsFree() != 1)) {
				ApplicationData.instance.getSessionHelper().reloadUserInfo();
				if (chapterInfo.getIsFree() == 1 && chapterInfo.getFreeEndTime() > System.currentTimeMillis()) {
					chapterInfo.setDelete(false);
				} else {
					chapterInfo.setDelete(true);
				}
			} else {
				chapterInfo.setDelete(false);
			}
		}
		// While isOpening is set, only the flag updates above apply.
		if (!activity.isOpening) {
			try {
				activity.refreshPage(false);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			if (chapterInfo.isDelete()) {
				activity.postLoadingVisibility(true);
			} else {
				activity.reloadCurrentChapter();
				activity.postLoadingVisibility(false);
				if (!activity.getPageView().isFlipping && activity.needsRetryLoad) {
					activity.needsRetryLoad = false;
					activity.speakCurrentPage();
				}
			}
			AppUtils2.dismissLoading();
			activity.loadNextChapterAsync();
		}
		return object;
	}
}
