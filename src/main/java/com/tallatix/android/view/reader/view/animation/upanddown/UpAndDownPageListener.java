/*
 * Updates the reader header on each line reported by the scroll list and drives chapter tracking.
 * With a local book path it shows the file's base name and progress through the whole book.
 * Otherwise it shows the chapter name and in-chapter progress, tells the host the chapter index
 * and may open the next chapter. It also reports chapter changes and turns scroll distance into
 * page advances, using tracking fields kept on UpAndDownView.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.text.TextUtils;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior.BehaviorSuffix;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.component.report.StatisticsReporter;
import com.tallatix.mitaoread.R;

import java.text.DecimalFormat;

class UpAndDownPageListener implements UpAndDownExpandableListView.LineChangeListener {

	final UpAndDownView outerView;

	String lastChapterName;
	DecimalFormat percentFormat;
	String lastPercent;

	UpAndDownPageListener(UpAndDownView upAndDownView) {
		outerView = upAndDownView;
		lastChapterName = "";
		percentFormat = new DecimalFormat("#0.00%");
		lastPercent = "";
	}

	@Override
	public void onLineChanged(Line line, Chapter chapter) {
		if (outerView.bookInfo == null) {
			return;
		}

		if (!TextUtils.isEmpty(outerView.bookInfo.getBookPath())) {
			if (line != null) {
				if (TextUtils.isEmpty(lastChapterName)) {
					// The title is the text after the last '/' and before the last '.', e.g.
					// /books/story.txt gives story.
					String bookName=outerView.bookInfo.getBookPath();
					int indexBegin=0,indexEnd= bookName.length();
					if (bookName .contains("/")){
						indexBegin=bookName.lastIndexOf("/")+1;
					}
					if (bookName .lastIndexOf(".") >= indexBegin){
						indexEnd =bookName .lastIndexOf(".");
					}
					lastChapterName = outerView.bookInfo.getBookPath().substring(indexBegin,indexEnd);
				}
				outerView.setTitleText(lastChapterName);
				// Share of the whole book, e.g. offset 1234 of 10000 formats as 12.34%.
				lastPercent = percentFormat.format((float) line.getOffset() / line.getBook().totalLength);
				outerView.progressView.setText(lastPercent);
			} else {
				outerView.titleView.setText("");
				outerView.progressView.setText("");
			}
			return;
		}

		// Lines without a chapter name, or in chapter index 0, fall to the reset branch.
		if (line != null && line.getChapter().getChapterName() != null && !(line.getChapter().index == 0)) {
			recordChapterKey(line, chapter);
			outerView.findViewById(R.id.battery).setVisibility(View.VISIBLE);
			// The title, host index and auto-jump check run once per chapter name change, not on
			// every line.
			if (!line.getChapter().getChapterName().equals(lastChapterName)) {
				outerView.titleView.setVisibility(View.VISIBLE);
				lastChapterName = line.getChapter().getChapterName();
				outerView.setTitleText(lastChapterName);

				setCurrentPageIndex(line.getChapter().index);

				// 检查是否自动跳转章节阅读
				checkAutoFlipChapter(lastChapterName, line.getChapter().index,line.type);
			}

			if (line.type == 6) {
				outerView.progressView.setText("100.00%");
				lastPercent = "";
			} else if (line.type == 8) {
				outerView.progressView.setText("");
				lastPercent = "";
				// 隐藏电池
				outerView.findViewById(R.id.battery).setVisibility(View.INVISIBLE);
			} else {
				// Clamped so an offset past the chapter size, e.g. 1500 of 1000, shows 100.00%.
				float percent = (float) line.getOffset() / line.getChapter().getSize();
				if (percent > 1) {
					percent = 1f;
				}
				final String thisPercent = percentFormat.format(percent);
				if (!thisPercent.equals(lastPercent)) {
					outerView.progressView.setVisibility(View.VISIBLE);
					lastPercent = thisPercent;
					outerView.progressView.setText(lastPercent);
				}

				try {
					if (outerView.host.isChapterLoaded()) {
						// With a focus line set, visible positions are only recorded and no page
						// advance happens.
						if (outerView.listView.getFocusLine() == null) {
							trackScroll(line, percent);
						} else {
							outerView.recordVisiblePosition();
						}
					}
				} catch (Exception e1) {
					AppLogger.error("Track scroll error, the message is: " + e1.getMessage());
				}

			}

		} else {
			// Clearing these makes the next valid line redo the title, progress text and first
			// chapter-key report.
			lastChapterName = "";
			lastPercent = "";
			outerView.lastChapterKey = "";
			outerView.titleView.setVisibility(View.GONE);
			outerView.progressView.setVisibility(View.GONE);

			setCurrentPageIndex(0);
		}

	}

	/**
	 * 自己累计判断
	 */
	private void trackScroll(Line l, float percent) {
		// && binds tighter than ||, so tracking restarts when there is no threshold yet, when the
		// line height changed on a non-6 line, on a new chapter, or on a different source key once
		// filterKey is set.
		if (outerView.pageThreshold < 0 || l != null && l.type != 6
				&& outerView.sessionId != ReaderLayoutConfig.getInstance().lineHeight ||
				l.getChapter().index != outerView.chapterNumRecord ||
				(!TextUtils.isEmpty(outerView.filterKey) && !outerView.filterKey.equals(l.getBook().sourceKey))) {
			outerView.chapterNumRecord = l.getChapter().index;
			outerView.sessionId = ReaderLayoutConfig.getInstance().lineHeight;
			outerView.firstVisibleRecord = outerView.listView.getFirstVisiblePosition();
			outerView.lastVisibleRecord = outerView.listView.getLastVisiblePosition();
			// The threshold is (1 + flip speed) times the visible row span, e.g. speed 2 with rows
			// 10..25 gives 3 * 15 = 45.
			outerView.pageThreshold = (1.0 + outerView.host.getFlipSpeed())
					* Math.abs(outerView.listView.getLastVisiblePosition() - outerView.listView
					.getFirstVisiblePosition());
			outerView.lastProgress = percent;
			outerView.filterKey = l.getBook().sourceKey;
		} else if (outerView.isListVisible() && outerView.lastProgress != percent) {
			// Forward motion measures from the recorded first row to the current last row;
			// backward motion measures from the recorded last row to the current first row.
			if (percent - outerView.lastProgress > 0) {
				//累计计算行以来--1
				flipIfScrolledEnough(Math.abs(outerView.listView.getLastVisiblePosition() - outerView.
						firstVisibleRecord));
			} else {
				//累计计算行以去--2
				flipIfScrolledEnough(Math.abs(outerView.listView.getFirstVisiblePosition() - outerView.
						lastVisibleRecord));
			}
		}
		outerView.lastProgress = percent;
	}

	private void flipIfScrolledEnough(final int v) {
		// A page advance also re-records the visible rows, so the next distance is measured from
		// the new position.
		if (v >= outerView.pageThreshold && !outerView.host.isFlipBlocked() && outerView.host.isFlipAllowed()) {
			outerView.listView.advancePage();
			outerView.recordVisiblePosition();
		}
	}

	/**
	 * 将当前章节号通知宿主
	 * @param cur
	 */
	private void setCurrentPageIndex(int cur) {
		final boolean _update = cur != 0;
		try {
			outerView.host.setPageIndex(cur, _update);
		} catch (Exception e) {
		}
	}

	/**
	 * 检查是否需要跳转下一章
	 */
	private void checkAutoFlipChapter(final String pageName, final int pageIndex, int lineType) {
		// Jumps only one chapter forward from lastPageIndex, e.g. 4 to 5 but never 4 to 6, and
		// never into chapter 1 or from lines of type 6 or 7.
		try {
			// 判断章节跳转合理性，只允许判断相邻，不允许跳章。
			if (outerView.host.canJumpTo(pageIndex) && outerView.lastPageIndex < pageIndex && outerView.autoFlipEnabled && pageIndex != 1
					&& Math.abs(pageIndex - outerView.lastPageIndex) == 1
					&& lineType != 6 && lineType != 7) {
	            // 跳转章节
				if (outerView.host.openChapterAt(pageName, pageIndex)) {
					outerView.syncToChapter();
					outerView.lastJumpIndex = pageIndex;
				}
			} else if (outerView.lastPageIndex > pageIndex) {
			}
		} catch (Exception e) {
			AppLogger.error("Auto flip chapter error, the message is: " + e.getMessage());
		} finally {
			// Always runs, so a skipped jump still moves lastPageIndex, and
			// setAutoFlipEnabled(false) suppresses only the next check.
			outerView.lastPageIndex = pageIndex;
			outerView.autoFlipEnabled = true;
		}
	}

	private void recordChapterKey(Line line, Chapter chapter) {
		try {
			if (chapter == null) {
				chapter = line.getChapter();
			}
			if (TextUtils.isEmpty(outerView.lastChapterKey)) {
				// The key concatenates chapter id and type; the first key is reported, later ones
				// only when they change, and never for line type 1 or chapter type 2.
				outerView.lastChapterKey = chapter.getChapterId() + chapter.getChapterType();
				if (line.type != 1 && chapter.getChapterType() != 2) {
					AnalyticsEvents.reportEventWithValue("read_bid_chapterid", BehaviorSuffix.Companion.create1
							(line.getBook().getBookId(), chapter.getChapterId()));
				}
			} else if (!(chapter.getChapterId() + chapter.getChapterType()).equals(outerView.lastChapterKey)) {
				if (line.type != 1 && !TextUtils.isEmpty(outerView.lastChapterKey) && chapter.getChapterType() !=
						2) {
					AnalyticsEvents.reportEventWithValue("read_bid_chapterid", BehaviorSuffix.Companion.create1
							(line.getBook().getBookId(), chapter.getChapterId()));
					StatisticsReporter.getInstance().reportIfExpired();
				}
				outerView.lastChapterKey = chapter.getChapterId() + chapter.getChapterType();
			}
		} catch (Exception e) {
			AppLogger.error("Handler flip page error, the message is: " + e.getMessage());
		}
	}
}
