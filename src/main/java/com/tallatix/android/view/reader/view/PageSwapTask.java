/*
 * Performs a committed flip for PageSurfaceView on the UI thread. It rotates the three bitmaps,
 * moves the reader controller, redraws the newly exposed neighbour page and checks the chapter
 * boundary. It then hands all three bitmaps to the animator, reports analytics and updates the
 * page index. For either direction flag it then clears isFlipping, redraws and runs the callback,
 * and an escaped exception still clears isFlipping.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.Bitmap;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.draw.PageInfo;

class PageSwapTask implements Runnable {

	final PageSurfaceListener outer;

	/**
	 * Only true does any page work; false just clears the flag and redraws.
	 */
	final boolean forward;

	PageSwapTask(PageSurfaceListener listener, boolean forward) {
		this.outer = listener;
		this.forward = forward;
	}

	@Override
	public void run() {
		try {
			if (forward) {
				int chapterIndex = 0;
				int paraIndex = 0;
				// true: prev=A, current=B, next=C becomes prev=B, current=C, next=A, and A's
				// bitmap receives the page after C.
				if (outer.owner.isNext) {
					Bitmap b = outer.owner.prevBitmap;
					outer.owner.prevBitmap = outer.owner.currentBitmap;
					outer.owner.currentBitmap = outer.owner.nextBitmap;
					outer.owner.nextBitmap = b;
					try {
						outer.owner.activity.getReaderController().moveToNextPage();
						outer.owner.nextBitmap = outer.owner.drawPage(outer.owner.activity.getReaderController().getNextPage(), outer.owner.nextBitmap);
					} catch (Exception exp) {
						// If moving or isFlipping fails, the next slot is left null.
						outer.owner.nextBitmap = null;
					}
					try {
						PageInfo pageInfo = outer.owner.activity.getReaderController().getCurrentPage();
						if (pageInfo != null) {
							ChapterInfo chapter = pageInfo.getChapter();
							paraIndex = pageInfo.paraStart;
							int currentChapterIndex = chapter != null ? chapter.getChapterNum() : 0;
							chapterIndex = currentChapterIndex;
							if (currentChapterIndex != 0) {
								// 与上一页所属章节比较
								PageInfo prevPage = outer.owner.activity.getReaderController().getPrevPage();
								if (prevPage != null) {
									ChapterInfo prevChapter = prevPage.getChapter();
									int prevChapterIndex = prevChapter != null ? prevChapter.getChapterNum() : 0;
									// Reloads only when both chapter numbers are non-zero and
									// differ, e.g. 5 after 4.
									if (prevChapterIndex != 0 && currentChapterIndex != prevChapterIndex) {
										outer.owner.activity.reloadCurrentChapter();
									}
								}
							}
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else {
					// Mirror rotation: prev becomes the current page and the old next bitmap is
					// reused for the page before it.
					Bitmap b = outer.owner.nextBitmap;
					outer.owner.nextBitmap = outer.owner.currentBitmap;
					outer.owner.currentBitmap = outer.owner.prevBitmap;
					outer.owner.prevBitmap = b;
					try {
						outer.owner.activity.getReaderController().moveToPrevPage();
						outer.owner.prevBitmap = outer.owner.drawPage(outer.owner.activity.getReaderController().getPrevPage(), outer.owner.prevBitmap);
					} catch (Exception exp) {
						outer.owner.prevBitmap = null;
					}
					try {
						PageInfo pageInfo = outer.owner.activity.getReaderController().getCurrentPage();
						if (pageInfo != null) {
							ChapterInfo chapter = pageInfo.getChapter();
							paraIndex = pageInfo.paraStart;
							int currentChapterIndex = chapter != null ? chapter.getChapterNum() : 0;
							chapterIndex = currentChapterIndex;
							if (currentChapterIndex != 0) {
								// 与下一页所属章节比较
								PageInfo nextPage = outer.owner.activity.getReaderController().getNextPage();
								if (nextPage != null) {
									ChapterInfo nextChapter = nextPage.getChapter();
									int nextChapterIndex = nextChapter != null ? nextChapter.getChapterNum() : 0;
									if (nextChapterIndex != 0 && currentChapterIndex != nextChapterIndex) {
										outer.owner.activity.reloadCurrentChapter();
									}
								}
							}
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				}
			
				// Unlike the GL listener, all three slots are passed, in the order current,
				// previous, next, including any null from a failed draw.
				outer.owner.pageAnimator.setBitmaps(outer.owner.currentBitmap, outer.owner.prevBitmap, outer.owner.nextBitmap);
				
				// Fires on the first swap (-1) or when paraStart changed, e.g. 120 to 180, unless
				// a chapter advert shows; the value is stored either way.
				if (outer.owner.lastChapterIndex == -1 || outer.owner.lastChapterIndex != paraIndex) {
					if (!outer.owner.activity.isChapterAdvertShown()) {
						AnalyticsEvents.reportEventNoCallback("reader_pageTurning");
					}
				}
				outer.owner.lastChapterIndex = paraIndex;
				if (outer.owner.activity != null) {
					outer.owner.activity.setPageIndex(chapterIndex, chapterIndex != 0);
				}
				
			}
			outer.owner.isFlipping = false;
			outer.owner.notifyPageChange(false);
			if (outer.owner.callBack != null) {
				outer.owner.callBack.callBack(null);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			outer.owner.isFlipping = false;
		}
	}
}
