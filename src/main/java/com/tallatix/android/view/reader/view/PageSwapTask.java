package com.tallatix.android.view.reader.view;

import android.graphics.Bitmap;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.draw.PageInfo;

/**
 * Runs after a flip completes. It rotates the three page bitmaps, moves the page manager, reports
 * chapter changes and page-turn events, then redraws.
 */
class PageSwapTask implements Runnable {

	final PageSurfaceListener outer;

	final boolean forward;

	PageSwapTask(PageSurfaceListener listener, boolean forward) {
		this.outer = listener;
		this.forward = forward;
	}

	@Override
	public void run() {
		try {
			// When forward is false, only the busy flag is cleared and the page redrawn.
			if (forward) {
				int chapterIndex = 0;
				int paraIndex = 0;
				if (outer.owner.flipForward) {
					// Buffers rotate instead of being reallocated. For example, prev/current/next
					// = A/B/C becomes B/C/A, and A is re-rendered with the new next page.
					Bitmap b = outer.owner.prevPageBitmap;
					outer.owner.prevPageBitmap = outer.owner.currentPageBitmap;
					outer.owner.currentPageBitmap = outer.owner.nextPageBitmap;
					outer.owner.nextPageBitmap = b;
					try {
						outer.owner.activity.getPageManager().moveToNext();
						outer.owner.nextPageBitmap = outer.owner.renderPageTo(outer.owner.activity.getPageManager().getNextPage(), outer.owner.nextPageBitmap);
					} catch (Exception exp) {
						// If moving or rendering fails, the next slot is left null.
						outer.owner.nextPageBitmap = null;
					}
					try {
						PageInfo pageInfo = outer.owner.activity.getPageManager().getCurrentPage();
						if (pageInfo != null) {
							ChapterInfo chapter = pageInfo.getChapterInfo();
							paraIndex = pageInfo.paraStart;
							int currentChapterIndex = chapter != null ? chapter.getChapterNum() : 0;
							chapterIndex = currentChapterIndex;
							// Chapter number 0 counts as unknown. A chapter change is reported
							// only when both numbers are nonzero and differ.
							if (currentChapterIndex != 0) {
								// 与上一页所属章节比较
								PageInfo prevPage = outer.owner.activity.getPageManager().getPreviousPage();
								if (prevPage != null) {
									ChapterInfo prevChapter = prevPage.getChapterInfo();
									int prevChapterIndex = prevChapter != null ? prevChapter.getChapterNum() : 0;
									if (prevChapterIndex != 0 && currentChapterIndex != prevChapterIndex) {
										outer.owner.activity.onChapterChanged();
									}
								}
							}
						}
						if (outer.owner.callback != null) {
							outer.owner.callback.callBack(null);
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				} else {
					Bitmap b = outer.owner.nextPageBitmap;
					outer.owner.nextPageBitmap = outer.owner.currentPageBitmap;
					outer.owner.currentPageBitmap = outer.owner.prevPageBitmap;
					outer.owner.prevPageBitmap = b;
					try {
						outer.owner.activity.getPageManager().moveToPrevious();
						outer.owner.prevPageBitmap = outer.owner.renderPageTo(outer.owner.activity.getPageManager().getPreviousPage(), outer.owner.prevPageBitmap);
					} catch (Exception exp) {
						outer.owner.prevPageBitmap = null;
					}
					try {
						PageInfo pageInfo = outer.owner.activity.getPageManager().getCurrentPage();
						paraIndex = pageInfo.paraStart;
						if (pageInfo != null) {
							ChapterInfo chapter = pageInfo.getChapterInfo();
							int currentChapterIndex = chapter != null ? chapter.getChapterNum() : 0;
							chapterIndex = currentChapterIndex;
							if (currentChapterIndex != 0) {
								// 与下一页所属章节比较
								PageInfo nextPage = outer.owner.activity.getPageManager().getNextPage();
								if (nextPage != null) {
									ChapterInfo nextChapter = nextPage.getChapterInfo();
									int nextChapterIndex = nextChapter != null ? nextChapter.getChapterNum() : 0;
									if (nextChapterIndex != 0 && currentChapterIndex != nextChapterIndex) {
										outer.owner.activity.onChapterChanged();
									}
								}
							}
						}
					} catch (Exception exp) {
						exp.printStackTrace();
					}
				}
			
				// Argument order here is current, prev, next, unlike draw(), which takes prev,
				// current, next.
				outer.owner.flipAnimation.setBitmaps(outer.owner.currentPageBitmap, outer.owner.prevPageBitmap, outer.owner.nextPageBitmap);
				
				// A page-turn event is sent when the stored value is still -1 or differs from the
				// new page's paraStart.
				if (outer.owner.lastChapterIndex == -1 || outer.owner.lastChapterIndex != paraIndex) {
					if (!outer.owner.activity.isStatisticsDisabled()) {
						AnalyticsEvents.reportEventNoCallback("reader_pageTurning");
					}
				}
				outer.owner.lastChapterIndex = paraIndex;
				if (outer.owner.activity != null) {
					outer.owner.activity.updateChapter(chapterIndex, chapterIndex != 0);
				}
				
			}
			// The busy flag is cleared on both the normal and the exception path.
			outer.owner.rendering = false;
			outer.owner.notifyPageChange(false);
			if (outer.owner.callback != null) {
				outer.owner.callback.callBack(null);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			outer.owner.rendering = false;
		}
	}
}
