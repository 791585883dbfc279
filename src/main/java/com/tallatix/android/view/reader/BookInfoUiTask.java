/*
 * Runs after book info loads and refreshes the reader with the callback's book and chapter. It
 * then branches on result: null finishes opening the book, anything else marks it unopened and
 * shows the load-fail dialog. In both cases it ends by handing addDisposable an RxJava Observable.
 * That Observable puts an opened book that is not yet on the shelf at the front and renumbers
 * positions.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.reader.font.FontException;
import com.tallatix.android.view.reader.font.PageLoadException;

import java.util.ArrayList;
import java.util.List;

class BookInfoUiTask implements Runnable {
	final BookInfoCallBack outerCallBack;
	final Object result;

	BookInfoUiTask(BookInfoCallBack outerCallBack, Object result) {
		this.outerCallBack = outerCallBack;
		this.result = result;
	}

	@Override
	public void run() {
		outerCallBack.activity.refreshBookInfo(outerCallBack.bookInfo,
				outerCallBack.chapterInfo);
		outerCallBack.activity.initAdverts();
		outerCallBack.activity.isOpening = false;
		if (result == null) {
			try {
				outerCallBack.activity.getReaderMenu().updateProgress();
				outerCallBack.activity.readerMenuController.offlineMode = false;
				outerCallBack.activity.isBookOpened = true;
				if (!outerCallBack.activity.getPageView().isFlipping) {
					outerCallBack.activity.refreshPage(false);
					try {
						int chapterNum = outerCallBack.activity.getReaderController()
								.getChapterInfo().getChapterNum();
						// The second argument is true for every chapter number other than 0.
						outerCallBack.activity.setPageIndex(chapterNum, chapterNum != 0);
					} catch (Exception ignored) {
					}
				}
				// While a chapter load is in flight, the overlay, reload and next-chapter prefetch
				// are skipped here; ChapterReadCallBack clears isLoadingChapter and runs the same
				// steps itself.
				if (!outerCallBack.activity.isLoadingChapter) {
					// A chapter flagged deleted keeps the loading overlay shown instead of being
					// reloaded.
					if (outerCallBack.chapterInfo.isDelete()) {
						outerCallBack.activity.postLoadingVisibility(true);
					} else {
						outerCallBack.activity.reloadCurrentChapter();
						outerCallBack.activity.postLoadingVisibility(false);
						if (!outerCallBack.activity.getPageView().isFlipping
								&& outerCallBack.activity.needsRetryLoad) {
							// needsRetryLoad is cleared before speaking so the pending speech runs
							// once.
							outerCallBack.activity.needsRetryLoad = false;
							outerCallBack.activity.speakCurrentPage();
						}
					}
					AppUtils2.dismissLoading();
					outerCallBack.activity.loadNextChapterAsync();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				AppUtils2.dismissLoading();
				outerCallBack.activity.isBookOpened = false;
				outerCallBack.activity.readerMenuController.showLoadFailDialog(outerCallBack.fromCache,
						outerCallBack.bookInfo, outerCallBack.chapterInfo);
			}
		} else {
			outerCallBack.activity.isBookOpened = false;
			if (result instanceof PageLoadException
					|| !(result instanceof FontException)) {
			}
			AppUtils2.dismissLoading();
			outerCallBack.activity.readerMenuController.showLoadFailDialog(outerCallBack.fromCache,
					outerCallBack.bookInfo, outerCallBack.chapterInfo);
		}
		outerCallBack.activity.addDisposable(
				io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<Object>) observableEmitter -> {
					try {
						if (!outerCallBack.activity.isBookOpened
								|| outerCallBack.activity.isInBookshelf()) {
							return;
						}
						BookShelfDao bookShelfDao = new BookShelfDao();
						List<BookInfo> list = bookShelfDao.queryBooksByPosition();
						if (list == null) {
							list = new ArrayList<BookInfo>();
						}
						// contains relies on BookInfo equality; e.g. a shelf list [A, B] without
						// this book becomes [book, A, B] with positions 0, 1, 2.
						if (!list.contains(outerCallBack.bookInfo)) {
							list.add(0, outerCallBack.bookInfo);
						}
						for (int i = 0; i < list.size(); ++i) {
							list.get(i).setPosition(i);
						}
						bookShelfDao.upsertBooks(list, true);
					}
					catch (Exception exception) {
						exception.printStackTrace();
					}
				}));
	}
}
