/*
 * Handles the GL flip animation's callbacks for a GLPageView. On a committed swap it rotates the
 * three page bitmaps, moves the reader controller one page, renders the newly exposed neighbour
 * page and hands only that page to the animator. It then compares chapter numbers to decide on a
 * chapter reload, reports a page-turn analytics event and updates the activity's page index.
 * onAnimStop clears the owner's isFlipping flag and onAnimEnd asks the owner for a redraw, with
 * each exception printed and swallowed.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.Bitmap;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.android.view.reader.view.animation.FlipListener;

/**
 * 翻页动画执行过程中动作回调.
 */
class GLPageListener implements FlipListener {

	/**
	 * The view whose bitmap slots, animator, activity and callback these methods read and write;
	 * the listener holds no state of its own.
	 */
	final GLPageView owner;

	GLPageListener(GLPageView view) {
		this.owner = view;
	}

	/**
	 * With forward false nothing happens. owner.isNext picks the direction: true shifts slots
	 * toward the next page, false toward the previous one.
	 */
	@Override
	public void onPageSwap(boolean forward) {
		try {
			// Both stay 0 when there is no current page or chapter, which ends up reporting page
			// index 0 with the flag false.
			int chapterIndex = 0;
			int paraIndex = 0;
			if (forward) {
				if (owner.isNext) {
					// Example: prev=A, current=B, next=C becomes prev=B, current=C, next=A, so A's
					// bitmap is reused as the target the following page is drawn into.
					Bitmap b = owner.prevBitmap;
					owner.prevBitmap = owner.currentBitmap;
					owner.currentBitmap = owner.nextBitmap;
					owner.nextBitmap = b;
					
					try {
						// The controller must move first so getNextPage returns the page after the
						// new current one.
						owner.activity.getReaderController().moveToNextPage();
						owner.nextBitmap = owner.drawPage(owner.activity.getReaderController().getNextPage(), owner.nextBitmap);
					} catch (Exception exp) {
						exp.printStackTrace();
						owner.nextBitmap = null;
					}
					// Only the newly rendered next page is passed on; the other slots get null.
					// The base bitmap is passed instead when isFlipping failed.
					if (owner.nextBitmap != null) {
						owner.pageAnimator.setBitmaps(null, null, owner.nextBitmap);
					} else {
						owner.pageAnimator.setBitmaps(null, null, owner.backgroundBitmap);
					}
					try {
						PageInfo pageInfo = owner.activity.getReaderController().getCurrentPage();
						if (pageInfo != null) {
							ChapterInfo chapter = pageInfo.getChapter();
							paraIndex = pageInfo.paraStart;
							int currentChapterIndex = chapter != null ? chapter.getChapterNum() : 0;
							chapterIndex = currentChapterIndex;
							if (chapter != null && chapter.getChapterType() != 2) {
							}
							// 0 is the fallback when a page has no chapter, so a reload happens
							// only when both numbers are known and differ, e.g. current 5 after
							// previous 4.
							if (currentChapterIndex != 0) {
								// 与上一页所属章节比较
								PageInfo prevPage = owner.activity.getReaderController().getPrevPage();
								if (prevPage != null) {
									ChapterInfo prevChapter = prevPage.getChapter();
									int prevChapterIndex = prevChapter != null ? prevChapter.getChapterNum() : 0;
									if (prevChapterIndex != 0 && currentChapterIndex != prevChapterIndex) {
										owner.activity.reloadCurrentChapter();
									}
								}
							}
						}
						// Inside the same try, so an exception in the chapter check also skips the
						// callback.
						if (owner.callBack != null) {
							owner.callBack.callBack(null);
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else {
					// Mirror rotation: prev=A, current=B, next=C becomes prev=C, current=A,
					// next=B, and C's bitmap receives the page before A.
					Bitmap b = owner.nextBitmap;
					owner.nextBitmap = owner.currentBitmap;
					owner.currentBitmap = owner.prevBitmap;
					owner.prevBitmap = b;
					try {
						owner.activity.getReaderController().moveToPrevPage();
						owner.prevBitmap = owner.drawPage(owner.activity.getReaderController().getPrevPage(), owner.prevBitmap);
					} catch (Exception exp) {
						exp.printStackTrace();
						owner.prevBitmap = null;
					}
					// Only the new previous page is passed on. The base bitmap is passed instead
					// when isFlipping failed.
					if (owner.prevBitmap != null) {
						owner.pageAnimator.setBitmaps(null, owner.prevBitmap, null);
					} else {
						owner.pageAnimator.setBitmaps(null, owner.backgroundBitmap, null);
					}
					try {
						PageInfo pageInfo = owner.activity.getReaderController().getCurrentPage();
						if (pageInfo != null) {
							ChapterInfo chapter = pageInfo.getChapter();
							paraIndex = pageInfo.paraStart;
							int currentChapterIndex = chapter != null ? chapter.getChapterNum() : 0;
							chapterIndex = currentChapterIndex;
							if (chapter != null && chapter.getChapterType() != 2) {
							}
							if (currentChapterIndex != 0) {
								// 与下一页所属章节比较
								PageInfo nextPage = owner.activity.getReaderController().getNextPage();
								if (nextPage != null) {
									ChapterInfo nextChapter = nextPage.getChapter();
									int nextChapterIndex = nextChapter != null ? nextChapter.getChapterNum() : 0;
									// Same reload rule as the forward branch, compared against the
									// page after the current one.
									if (currentChapterIndex != 0 && nextChapterIndex != 0
											&& currentChapterIndex != nextChapterIndex) {
										owner.activity.reloadCurrentChapter();
									}
								}
							}
						}
						if (owner.callBack != null) {
							owner.callBack.callBack(null);
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				}
				
				// lastChapterIndex is compared with and set to paraStart: the event fires on the
				// first swap (-1) or when the paragraph start changed, e.g. 120 to 180, unless a
				// chapter advert is showing.
				if (owner.lastChapterIndex == -1 || owner.lastChapterIndex != paraIndex) {
					if (!owner.activity.isChapterAdvertShown()) {
						AnalyticsEvents.reportEventNoCallback("reader_pageTurning");
					}
				}
				// Stored even when the event was suppressed, so a later swap with the same
				// paragraph start does not report.
				owner.lastChapterIndex = paraIndex;
				if (owner.activity != null) {
					// The flag is true only for a non-zero chapter number.
					owner.activity.setPageIndex(chapterIndex, chapterIndex != 0);
				}
				
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Clears the flag only; no redraw is requested here.
	 */
	@Override
	public void onAnimStop() {
		owner.isFlipping = false;
	}
	@Override
	public void onAnimEnd() {
		try {
			// Passing false clears renderPending, so the frame this requests ends with
			// restoreMenu.
			owner.notifyPageChange(false);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
}
