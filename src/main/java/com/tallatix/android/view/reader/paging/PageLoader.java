/*
 * Splits a book's chapters into screen pages and keeps a three-page window (previous, current,
 * next) around the reader's position. loadChapter lays out the page at chapterInfo's offset,
 * numbers it with computePageIndex and builds both neighbours; moveToNextPage and moveToPrevPage
 * then shift the window by one page and build the new neighbour. Each page is laid out line by
 * line by buildLine, which pulls elements from the shared PageSource cursor, measures them with
 * the reader view's Paint and applies line-break rules for punctuation and Latin words. createPage
 * lays out forward from an offset, while createPageAtOffset finds the page that ends at an offset.
 * When the activity allows ads, pages whose number is a multiple of the ad interval reserve space
 * at their top for an advert line.
 */
package com.tallatix.android.view.reader.paging;

import android.graphics.Paint;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.component.behavior.BehaviorSuffix;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.component.report.StatisticsReporter;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.draw.AdvertView;
import com.tallatix.android.view.reader.draw.ChapterSlice;
import com.tallatix.android.view.reader.draw.CharElement;
import com.tallatix.android.view.reader.draw.MediaElement;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.android.view.reader.draw.ReaderElement;
import com.tallatix.android.view.reader.draw.TextLine;
import com.tallatix.android.view.reader.draw.TextSegment;
import com.tallatix.android.view.reader.font.FontException;
import com.tallatix.android.view.reader.layout.source.PageSource;
import com.tallatix.android.view.reader.view.BasePageView;
import com.tallatix.android.view.reader.view.ReadMenuController;
import com.tallatix.android.view.reader.view.ReaderLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class PageLoader {
    private BookActivity activity;
    private String bookId;
    private String sourceTag = "";
    private ReaderLayoutHelper readerView;
    /**
     * Element cursor shared by all layout methods; each layout seeks it to its start before
     * reading, and buildLine advances it as it consumes elements.
     */
    private PageSource pageSource;
    /**
     * One-shot listener: loadChapter and both move methods invoke it once on success and clear it
     * in their finally block.
     */
    private CallBackInterface callBack;

    /**
     * Position of the chapter to load; loadChapter reads it, and loadChapter and both move methods
     * replace it with a clone of the current page's chapter, so it follows the page being shown.
     */
    private ChapterInfo chapterInfo = null;
    /**
     * Window of pages around the reader; paraStart and paraEnd on each hold the page's 1-based
     * number within its chapter and the chapter's page count, set by computePageIndex or the
     * preload methods.
     */
    private PageInfo currentPage;
    private PageInfo prevPage;
    private PageInfo nextPage;

    /**
     * Characters that may not begin a line; when one overflows, buildLine squeezes it onto the
     * current line, or, if the next character is also one of them, carries the previous character
     * down with it.
     */
    private char[] noLineStart = {'、', '，', '。', '.', '；', ';', '：', ':', '？', '?', '！', '!', '）', ')', '”', '"', '-', '】', ']', '}', '’'};
    /**
     * Characters that may not end a line; when one precedes an overflowing character, buildLine
     * carries both to the next line.
     */
    private char[] noLineEnd = {'(', '（', '“', '"', '【', '[', '{', '‘'};

    /**
     * The ideographic space also sets the paragraph indent width in buildLine.
     */
    private char ideographicSpace = '\u3000';
    private char spaceChar = ' ';
    private char newlineChar = '\n';
    private char tabChar = '\t';
    private char carriageReturn = '\r';
    private char hyphenChar = '-';


    /**
     * Starts with an empty ChapterInfo so the chapter setters can be called before any load.
     */
    public PageLoader() {
        chapterInfo = new ChapterInfo();
    }

    public void setBookInfo(String bookId, String sourceTag) {
        this.bookId = bookId;
        this.sourceTag = sourceTag;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    /**
     * Sets the position loadChapter will open. Chapter number 0 is laid out as the book cover, and
     * types 2 and 3 as a single page with no text lines.
     */
    public void setChapter(String chapterId, int chapterNum, int chapterOffset, int chapterType) {
        setChapterId(chapterId);
        setChapterNum(chapterNum);
        setChapterOffset(chapterOffset);
        chapterInfo.setChapterType(chapterType);
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    /**
     * Drops any position and purchase fields kept from an earlier load.
     */
    public void resetChapterInfo() {
        chapterInfo = null;
        chapterInfo = new ChapterInfo();
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterId(String chapterId) {
        chapterInfo.setChapterId(chapterId);
    }

    public String getChapterId() {
        return chapterInfo.getChapterId();
    }

    public void setChapterNum(int chapterNum) {
        chapterInfo.setChapterNum(chapterNum);
    }

    public int getChapterNum2() {
        return chapterInfo.getChapterNum();
    }

    public int getChapterOffset2() {
        return chapterInfo.getChapterOffset();
    }

    public void setChapterOffset(int chapterOffset) {
        chapterInfo.setChapterOffset(chapterOffset);
    }

    /**
     * Must be set again before each loadChapter or move, since those clear it when they finish.
     */
    public void setCallBack(CallBackInterface callBack) {
        this.callBack = callBack;
    }

    public void setPageSource(PageSource pageSource) {
        this.pageSource = pageSource;
    }

    public PageSource getPageSource() {
        return pageSource;
    }

    public void setReaderView(ReaderLayoutHelper readerView) {
        this.readerView = readerView;
    }

    public void setActivity(BookActivity activity) {
        this.activity = activity;
    }

    public ReaderLayoutHelper getReaderView() {
        return readerView;
    }

    public PageInfo getCurrentPage() {
        return currentPage;
    }

    public PageInfo getPrevPage() {
        return prevPage;
    }

    public PageInfo getNextPage() {
        return nextPage;
    }

    public void setCurrentPage(PageInfo page) {
        this.currentPage = page;
    }

    public void setNextPage(PageInfo nextPage) {
        this.nextPage = nextPage;
    }

    public void setPrevPage(PageInfo prevPage) {
        this.prevPage = prevPage;
    }


    /**
     * 为page赋值正确的页码(paraStart和paraEnd)
     */
    public void computePageIndex(PageInfo page) {
        // Numbers a page within its chapter by laying the chapter out again from its start:
        // paraStart becomes the 1-based page number and paraEnd the chapter's page count. Every
        // page before and after the target is rebuilt with createPage, so the cost grows with
        // chapter length. While a restore is pending and ads are not allowed, it returns at once
        // and leaves both fields as they were.
        if (ReadMenuController.pendingRestore && !activity.isAdAllowed()) {
            return;
        }

        // Works on a clone so the caller's page keeps its offset. The cover and chapters of type 2
        // or 3 are single pages and get no numbers.
        ChapterInfo chapter = page.getChapter().cloneChapterinfo();
        chapter.setChapterOffset(0);
        if (chapter.getChapterNum() == 0 || chapter.getChapterType() == 2 || chapter.getChapterType() == 3) {
            return;
        }

        int index = 0; //真正的页码currentPage.paraStart
        // tempPage starts empty, so its start offset, the number of elements it spans, is 0 on the
        // first pass.
        PageInfo tempPage = new PageInfo(bookId, sourceTag);
        ChapterSlice slice = pageSource.getChapterSlice(chapter.getChapterNum(), chapter.getChapterType());
        if (slice.getChapterOffset() > chapter.getChapterOffset()) {
            // Counting starts at offset 0, or at the slice's own start offset when that is larger.
            chapter.setChapterOffset(slice.getChapterOffset());
        }
        tempPage.setChapter(chapter);
        // 统计当前页之前的页
        while (chapter.getChapterOffset() + tempPage.getStartOffset() < page.getChapter().getChapterOffset()) {
            // Each pass counts one page and advances the offset by the length of the page laid out
            // before it, stopping once the next page would start at or after the target's offset.
            // Example: 300-element pages and a target at offset 600 end with index 2, and the
            // increment below makes the page number 3. A layout exception ends the count early.
            try {
                if (tempPage.getChapter().getChapterOffset() + tempPage.getStartOffset() >= chapter.getChapterOffset()) {
                    index++;
                    chapter.setChapterOffset(chapter.getChapterOffset() + tempPage.getStartOffset());
                    tempPage = createPage(chapter, index);
                    continue;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            break;
        }

        // Counting the rest restarts from the target page itself: tempPage takes the target's
        // start offset, so the first pass steps past it.
        chapter = page.getChapter().cloneChapterinfo();
        index++;
        page.paraStart = index;

        tempPage.setChapter(chapter);
        tempPage.setStartOffset(page.getStartOffset());
        // 统计本章剩下的页
        while (chapter.getChapterOffset() + tempPage.getStartOffset() < chapter.getSize()) {
            // Each pass adds one page until the next start reaches the chapter size. Continuing
            // the example with a 1000-element chapter, one pass lays out page 4 at offset 900 and
            // leaves index at 4.
            try {
                if (tempPage.getChapter().getChapterOffset() + tempPage.getStartOffset() >= chapter.getChapterOffset()) {
                    index++;
                    chapter.setChapterOffset(chapter.getChapterOffset() + tempPage.getStartOffset());
                    tempPage = createPage(chapter, index);
                    continue;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            break;
        }

        // The count is reduced by one when the last page laid out opens with a media element that
        // has a width, or otherwise when the target page itself opens with a media element.
        if (tempPage.getLineCount() > 0) {
            if (((TextLine) tempPage.getLines().get(0)).getElement(0) instanceof MediaElement &&
                    ((TextLine) tempPage.getLines().get(0)).getElement(0).getOffsetX() > 0) {
                index--;
            } else {

                if (page.getLines().get(0) != null && ((TextLine) page.getLines().get(0)).getElement(0) instanceof MediaElement) {
                    index--;
                }
            }
        } else if (index > page.paraStart) {
            // Only a page the loop above laid out; with none (a one-page chapter) tempPage is
            // the empty counter page and this page is the last.
            index--;
        }

        page.paraEnd = index;
    }

    /**
     * 预加载下一页
     */
    public void preloadNextPage() {
        // Numbers nextPage without a recount when it lies in the current page's chapter: it takes
        // the following number and the same count. When the current page is its chapter's last,
        // nextPage is numbered with computePageIndex; a next page whose chapter reports
        // isLimitCanRead() true is kept only if it opens with a media element that has a width,
        // and is set to null otherwise. Exceptions are printed and leave the fields as they stand.
        try {
            if (currentPage.paraStart < currentPage.paraEnd) {
                nextPage.paraStart = currentPage.paraStart + 1;
                nextPage.paraEnd = currentPage.paraEnd;

            } else {
                if (nextPage == null || nextPage.getChapter().isLimitCanRead()) {

                    if (nextPage == null) {
                        nextPage = null;
                        return;
                    }

                    if (((TextLine) nextPage.getLines().get(0)).getElement(0) instanceof MediaElement) {
                        if (((TextLine) nextPage.getLines().get(0)).getElement(0).getOffsetX() > 0) {
                            computePageIndex(nextPage);
                            return;
                        }
                    }

                    nextPage = null;
                    return;
                }

                computePageIndex(nextPage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Backward counterpart of preloadNextPage: within a chapter prevPage takes the previous page
     * number and keeps the count; on a chapter's first page it is numbered by computePageIndex
     * unless its chapter reports isLimitCanRead() true, in which case it is set to null.
     */
    public void preloadPrevPage() {
        try {
            if (currentPage.paraStart > 1) {
                prevPage.paraStart = currentPage.paraStart - 1;
                prevPage.paraEnd = currentPage.paraEnd;
            } else {
                if (prevPage != null && !prevPage.getChapter().isLimitCanRead()) {
                    computePageIndex(prevPage);
                } else {
                    prevPage = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the page window from chapterInfo: lays out the current page at that offset, or the
     * chapter's last page when gotoEnd is true, numbers it, builds and numbers both neighbours,
     * then fires the callback. Failures reach the caller as FontException, with other exceptions
     * wrapped, and the callback is cleared whether or not it ran.
     */
    public void loadChapter(boolean gotoEnd) throws Exception {
        try {
            ChapterSlice slice = pageSource.getChapterSlice(chapterInfo.getChapterNum(), chapterInfo.getChapterType());
            // A null slice becomes a FontException, which the catch below passes on unchanged.
            if (slice == null) {
                throw new FontException("get chapterInfo null");
            }

            try {
                // Reports the chapter event only when the loaded chapter differs by id or number
                // from the page shown, only for type 0 slices, and never for the cover. Its
                // failures are logged and do not stop the load.
                if (slice.getChapterNum() != 0 && (currentPage == null || !currentPage.getChapter().getChapterId().equals(slice.getChapterId())
                        || currentPage.getChapter().getChapterNum() != slice.getChapterNum())) {
                    if (slice.getChapterType() == 0) {
                        AnalyticsEvents.reportEventWithValue("read_bid_chapterid",
                                BehaviorSuffix.Companion.create1(bookId, slice.getChapterId()));
                    }
                }
            } catch (Exception e) {
                AppLogger.error("跨章节打点错误");
            }

            //为收费章节设置正确值
            if (slice.getChapterType() == 2) {
                // Copies the purchase and display fields the caller set on chapterInfo onto the
                // type 2 slice the page will show.
                slice.setChapterName(chapterInfo.getChapterName());
                slice.setPrice(chapterInfo.getPrice());
                slice.setAccountTadou(chapterInfo.getAccountTadou());
                slice.setAccountTaquan(chapterInfo.getAccountTaquan());
                slice.setNeedRecharge(chapterInfo.getNeedRecharge());
                slice.setBookID(chapterInfo.getBookID());
                slice.setChapterId(chapterInfo.getChapterId());
                slice.setCostprice(chapterInfo.getCostprice());
                slice.setShowVipFlag(chapterInfo.getShowVipFlag());
                slice.setIsLastChapter(chapterInfo.getIsLastChapter());
                slice.setUserStatus(chapterInfo.getUserStatus());
                slice.setIsOnlyWhole(chapterInfo.getIsOnlyWhole());
                slice.setWholePrice(chapterInfo.getWholePrice());
                slice.setOnlyWholePrice(chapterInfo.getOnlyWholePrice());
                slice.setVipPrice(chapterInfo.getVipPrice());
            }

            // Clamps an offset past the end to the last element, e.g. offset 5000 in a
            // 4000-element slice becomes 3999.
            if (chapterInfo.getChapterOffset() > slice.getSize() - 1) {
                chapterInfo.setChapterOffset(slice.getSize() - 1);
            }

            // After the clamp, this rejects offsets below the slice's own start offset, e.g.
            // offset 50 when the slice starts at 100.
            if (chapterInfo.getChapterOffset() < slice.getChapterOffset() || chapterInfo.getChapterOffset() > slice.getChapterOffset() + slice.getSize()) {
                throw new FontException();
            }

            // gotoEnd lays out the page that ends at the slice's last element; otherwise the page
            // starts at the requested offset. Old lines are cleared before the page is replaced.
            if (gotoEnd) {
                slice.setChapterOffset(slice.getSize() - 1);
                if (currentPage != null) {
                    currentPage.clearLines();
                }
                currentPage = createPageAtOffset(slice);
            } else {
                slice.setChapterOffset(chapterInfo.getChapterOffset());
                if (currentPage != null) {
                    currentPage.clearLines();
                }
                currentPage = createFirstPage(slice);
            }

            // The cover, chapter number 0, gets no page numbers.
            if (slice.getChapterNum() > 0) {
                computePageIndex(currentPage);
            }

            //当前页需要插入广告时重新排版
            if (currentPage != null && isSpacedPage(currentPage.paraStart)) {
                // The page was laid out before its number was known, so a number on an ad interval
                // triggers a second layout with that index to reserve the advert space, keeping
                // the numbers already computed.
                int paraStart = currentPage.paraStart;
                int paraEnd = currentPage.paraEnd;
                currentPage = createPage(slice, currentPage.paraStart);
                currentPage.paraStart = paraStart;
                currentPage.paraEnd = paraEnd;
            }

            // From here chapterInfo tracks the page actually shown, whose offset may differ from
            // the one requested.
            chapterInfo = currentPage.getChapter().cloneChapterinfo();

            // Neighbours of the previous position are dropped; they are rebuilt below for the new
            // current page.
            if (prevPage != null) {
                prevPage.clearLines();
            }
            prevPage = null;

            if (nextPage != null) {
                nextPage.clearLines();
            }
            nextPage = null;

            // With a restore pending only the current page is built; both neighbours stay null and
            // the callback still fires.
            if (ReadMenuController.pendingRestore) {
                if (callBack != null) {
                    callBack.callBack(null);
                }
                return;
            }

            // Each neighbour is built in its own try, so a failure on one side leaves the other
            // side and the callback unaffected, and the failing neighbour may stay null.
            try {
                prevPage = createPrevPage(currentPage);
                preloadPrevPage();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                nextPage = createNextPage(currentPage);
                preloadNextPage();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (callBack != null) {

                callBack.callBack(null);

            }

        } catch (Exception ex) {
            ex.printStackTrace();

            // Non-FontException failures are wrapped, so callers only see FontException.
            if (ex instanceof FontException) {
                throw ex;
            } else {
                throw new FontException("compse exception");
            }
        } finally {
            // Clearing here keeps the callback one-shot even when loading fails.
            callBack = null;
        }
    }

    /**
     * Shifts the window back one page: the old next page is cleared, current becomes next,
     * previous becomes current, and a new previous page is built and numbered. Call only when
     * getPrevPage() is non-null. The callback runs on success and is cleared in every case.
     */
    public void moveToPrevPage() {
        try {
            if (nextPage != null) {
                nextPage.clearLines();
            }
            nextPage = null;
            nextPage = currentPage;
            currentPage = prevPage;
            prevPage = null;

            chapterInfo = currentPage.getChapter().cloneChapterinfo();
            prevPage = createPrevPage(currentPage);
            preloadPrevPage();

            //如果是章节的最后一页
            try {
                // Moving back enters a chapter at its last page, where paraStart equals a non-zero
                // paraEnd, so the chapter event is reported there.
                if (currentPage.paraStart == currentPage.paraEnd && currentPage.paraEnd != 0) {
                    AnalyticsEvents.reportEventWithValue("read_bid_chapterid",
                            BehaviorSuffix.Companion.create1(bookId, chapterInfo.getChapterId()));
                }
            } catch (Exception e) {
                AppLogger.error("跨章节打点错误");
            }
            if (callBack != null) {
                callBack.callBack(null);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            callBack = null;
        }
    }

    /**
     * Forward counterpart of moveToPrevPage; call only when getNextPage() is non-null. Landing on
     * page 1 of a chapter reports the chapter event and asks the statistics reporter to send if
     * due.
     */
    public void moveToNextPage() {
        try {
            if (prevPage != null) {
                prevPage.clearLines();
            }
            prevPage = null;
            prevPage = currentPage;
            currentPage = nextPage;
            nextPage = null;
            chapterInfo = currentPage.getChapter().cloneChapterinfo();
            nextPage = createNextPage(currentPage);
            preloadNextPage();
            //如果是新章节的第一页
            try {
                if (currentPage.paraStart == 1) {
                    AnalyticsEvents.reportEventWithValue("read_bid_chapterid",
                            BehaviorSuffix.Companion.create1(bookId, chapterInfo.getChapterId()));
                    StatisticsReporter.getInstance().reportIfExpired();
                }
            } catch (Exception e) {
                AppLogger.error("跨章节打点错误");
            }

            if (callBack != null) {

                callBack.callBack(null);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            callBack = null;
        }
    }

    /**
     * Builds the page just before the given one. Inside a chapter it lays out the page ending one
     * element before the page's start. At a chapter's start, or for single-page types 2 and 3, it
     * looks up the preceding slice, with type -1 before 0 and 0 before 1 within a chapter number
     * and fallbacks when a type is missing, and lays out that slice's last page. Returns null at
     * the cover or when no slice is found.
     */
    private PageInfo createPrevPage(PageInfo page) throws Exception {
        PageInfo prevPage = null;
        ChapterInfo chapter = page.getChapter().cloneChapterinfo();
        if (chapter.getChapterNum() == 0) {
            return prevPage;
        }

        // Example: a page starting at offset 1200 yields the page that ends at 1199.
        if (chapter.getChapterOffset() != 0 && !(chapter.getChapterType() == 2 || chapter.getChapterType() == 3)) {
            chapter.setChapterOffset(chapter.getChapterOffset() - 1);
            prevPage = createPageAtOffset(chapter);
        } else {
            switch (chapter.getChapterType()) {
                case -1:
                    ChapterSlice prevChapter = pageSource.getChapterSlice(chapter.getChapterNum() - 1, 1);
                    if (prevChapter == null) {
                        prevChapter = pageSource.getChapterSlice(chapter.getChapterNum() - 1, 0);
                    }
                    if (prevChapter != null) {
                        // Setting the offset to the last element makes createPageAtOffset build
                        // the slice's final page.
                        prevChapter.setChapterOffset(prevChapter.getSize() - 1);
                        prevPage = createPageAtOffset(prevChapter);
                    }

                    break;
                case 0:
                case 2:
                case 3:
                    ChapterSlice preChapter = pageSource.getChapterSlice(chapter.getChapterNum(), -1);
                    if (preChapter == null) {
                        preChapter = pageSource.getChapterSlice(chapter.getChapterNum() - 1, 1);
                    }
                    if (preChapter == null) {
                        preChapter = pageSource.getChapterSlice(chapter.getChapterNum() - 1, 0);
                    }

                    if (preChapter != null) {
                        preChapter.setChapterOffset(preChapter.getSize() - 1);
                        prevPage = createPageAtOffset(preChapter);
                    }
                    break;
                case 1:
                    preChapter = pageSource.getChapterSlice(chapter.getChapterNum(), 0);
                    if (preChapter != null) {
                        preChapter.setChapterOffset(preChapter.getSize() - 1);
                        prevPage = createPageAtOffset(preChapter);
                    }
                    break;
                default:
                    break;
            }
        }
        return prevPage;
    }

    /**
     * Builds the page after the given one. After the cover it opens chapter 1 at type -1, or else
     * type 0. Inside a chapter it starts where the given page ends. Past the end it opens the next
     * slice at offset 0, taking types -1, 0, 1 and then the next chapter number. Types 2 and 3
     * match no case in the switch, so null is returned after them, as it is when no slice exists.
     */
    private PageInfo createNextPage(PageInfo page) throws Exception {
        PageInfo nextPage = null;
        ChapterInfo chapter = page.getChapter().cloneChapterinfo();
        //如果是封面
        if (chapter.getChapterNum() == 0) {
            ChapterSlice nextChapter = pageSource.getChapterSlice(chapter.getChapterNum() + 1, -1);
            if (nextChapter == null) {
                nextChapter = pageSource.getChapterSlice(chapter.getChapterNum() + 1, 0);
            }
            if (nextChapter != null) {
                nextChapter.setChapterOffset(0);
                nextPage = createFirstPage(nextChapter);
            }
        } else if (chapter.getChapterOffset() + page.getStartOffset() < chapter.getSize() && !(chapter.getChapterType() == 2 || chapter.getChapterType() == 3)) {

            // Example: a page at offset 600 spanning 300 elements gives a next page at 900,
            // provided 900 is below the chapter size.
            chapter.setChapterOffset(chapter.getChapterOffset() + page.getStartOffset());
            nextPage = createFirstPage(chapter);
        } else {
            switch (chapter.getChapterType()) {
                case -1:
                    ChapterSlice nextChapter = pageSource.getChapterSlice(chapter.getChapterNum(), 0);
                    if (nextChapter != null) {
                        nextChapter.setChapterOffset(0);
                        nextPage = createFirstPage(nextChapter);
                    }
                    break;
                case 0:
                    nextChapter = pageSource.getChapterSlice(chapter.getChapterNum(), 1);
                    if (nextChapter == null) {
                        nextChapter = pageSource.getChapterSlice(chapter.getChapterNum() + 1, -1);
                    }
                    if (nextChapter == null) {
                        nextChapter = pageSource.getChapterSlice(chapter.getChapterNum() + 1, 0);
                    }
                    if (nextChapter != null) {
                        nextChapter.setChapterOffset(0);
                        nextPage = createFirstPage(nextChapter);
                    }
                    break;
                case 1:
                    nextChapter = pageSource.getChapterSlice(chapter.getChapterNum() + 1, -1);
                    if (nextChapter == null) {
                        nextChapter = pageSource.getChapterSlice(chapter.getChapterNum() + 1, 0);
                    }
                    if (nextChapter != null) {
                        nextChapter.setChapterOffset(0);
                        nextPage = createFirstPage(nextChapter);
                    }
                    break;
                default:
                    break;
            }
        }
        return nextPage;
    }

    /**
     * 根据章节，页码得到当前页实例
     *
     * @param chapter 对应章节
     * @param index   页码
     * @return 当前页实例
     */
    private PageInfo createPage(ChapterInfo chapter, int index) throws Exception {
        // Lays out one page forward from chapter's offset. index is only used to decide whether
        // the page reserves advert space. The cover and types 2 and 3 yield a page that holds just
        // its chapter. The returned start offset is the number of source elements consumed, which
        // callers add to the chapter offset to find the next page. Resetting the shared static
        // titleBottom keeps an earlier layout's value from being read as this page's heading
        // bottom.
        BasePageView.titleBottom = 0;
        PageInfo page = new PageInfo(bookId, sourceTag);
        if (chapter.getChapterNum() == 0) {
            page.setChapter(ChapterInfo.getBookCover());
        } else if (chapter.getChapterType() == 2 || chapter.getChapterType() == 3) {
            page.setChapter(chapter);
        } else {
            ChapterSlice slice = pageSource.getChapterSlice(chapter.getChapterNum(), chapter.getChapterType());
            ChapterInfo sliceChapter = slice.cloneChapterinfo();
            sliceChapter.setChapterOffset(chapter.getChapterOffset());
            page.setStartOffset(0);
            // The slice's getIndent() value goes to buildLine as the source position at which a
            // line is marked last and layout stops.
            int chapterStart = slice.getIndent();
            // Offset 0 is the chapter's start, so the first line is a new paragraph and the
            // chapter is passed to updateChapter before layout.
            boolean newPara = sliceChapter.getChapterOffset() == 0 ? true : false;
            float x = readerView.leftMargin;
            float top = readerView.topMargin;
            float maxY = readerView.contentHeight;

            // When ads are allowed, a page whose number is a multiple of the ad interval loses 245
            // dp at its top and gets an advert line first. Without a known number (index -1 from
            // createFirstPage) the check uses the page after the current one, and only when the
            // current page is not its chapter's last. Example: interval 5 and a current page 4 of
            // 10 make this page reserve the space.
            if (activity != null && activity.isAdAllowed()) {
                if (index > 1) {
                    if (index % activity.getAdInterval() == 0) {
                        top += AppUtils2.dpToPx(245.0F);
                        maxY -= AppUtils2.dpToPx(245.0F);
                        addDivider(page);
                    }
                } else {
                    if (currentPage != null && currentPage.paraStart > 0 && currentPage.paraStart != currentPage.paraEnd) {
                        if ((currentPage.paraStart + 1) % activity.getAdInterval() == 0) {
                            top += AppUtils2.dpToPx(245.0F);
                            maxY -= AppUtils2.dpToPx(245.0F);
                            addDivider(page);
                        }
                    }
                }
            }
            float y = top;
            // A heading bottom reported after updateChapter moves the first line below the
            // heading.
            if (newPara) {
                readerView.updateChapter(sliceChapter);
                if (BasePageView.titleBottom > 0) {
                    y = BasePageView.titleBottom;
                }
            }
            int totalLen = 0;
            boolean added = false;
            pageSource.seek(sliceChapter);
            // Lines are stacked until the page is full or a line is marked last. A line that would
            // end below top + maxY is dropped uncounted, so the next page begins with it; one
            // ending exactly at the limit is kept. Full lines are counted but not added, and other
            // lines add the line spacing after them. Example: top 40, maxY 1000, 60-pixel lines
            // and 10 of spacing fit 14 lines, since the 15th would end at 1080.
            while (!added) {
                TextLine line = buildLine(x, y, newPara, chapterStart, sliceChapter);
                y += line.getX();
                if (y > top + maxY) {
                    added = true;
                } else if (y == top + maxY) {
                    totalLen += line.getParaIndex();
                    page.addLine(line);
                    added = true;
                } else {
                    totalLen += line.getParaIndex();
                    if (!line.isFullLine()) {
                        page.addLine(line);
                    }
                }
                if (!added) {
                    if (!line.isLastLine()) {
                        if (line.isFullLine()) {
                            newPara = false;
                        } else {
                            y += readerView.lineSpacing;
                            newPara = false;
                        }
                    } else {
                        added = true;
                    }
                }
            }
            sliceChapter.setBookID(bookId);
            page.setChapter(sliceChapter);
            // The page's start offset holds the count of consumed elements, not a position.
            page.setStartOffset(totalLen);

            page.checkCache();
        }

        return page;
    }

    /**
     * 根据章节结构信息得到该章节第一页的实例
     *
     * @param chapter 章节信息结构
     * @return 首页实例
     */
    private PageInfo createFirstPage(ChapterInfo chapter) throws Exception {

        // Forward layout without a known page number; index -1 sends createPage's advert check to
        // the page after the current one.
        return createPage(chapter, -1);
    }

    /**
     * 获取一个章节从给定偏移点的一页的实例
     *
     * @param current 偏移点
     * @return 一页的对象
     */
    private PageInfo createPageAtOffset(ChapterInfo current) throws Exception {
        // Lays out the page that ends at current's offset, for stepping backward. It finds a
        // paragraph start before that offset, builds every line from there to the end position
        // given by getEndPosition, then keeps only the trailing lines that fit the page. The
        // page's chapter offset is set so that its last element is the requested one. When
        // everything fits on one page, the page is laid out forward with createFirstPage instead.
        BasePageView.titleBottom = 0;

        PageInfo page = new PageInfo(bookId, sourceTag);
        if (current.getChapterNum() == 0) {
            page.setChapter(ChapterInfo.getBookCover());
        } else if (current.getChapterType() == 2 || current.getChapterType() == 3) {
            page.setChapter(current);
        } else {
            ChapterSlice slice = pageSource.getChapterSlice(current.getChapterNum(), current.getChapterType());
            ChapterInfo sliceChapter = slice.cloneChapterinfo();
            page.setStartOffset(0);
            int chapterStart = pageSource.getEndPosition(current.getChapterOffset(), sliceChapter);
            // Elements from the slice's start through the target, inclusive; e.g. start 0 and
            // offset 999 give 1000.
            int blankBlock = current.getChapterOffset() - slice.getChapterOffset() + 1;
            // With more than columnsPerPage elements before the target, the scan starts
            // columnsPerPage elements back and walks further back up to twice columnsPerPage
            // steps, or fewer when that would pass the slice's start. Example: columnsPerPage 400
            // and blankBlock 1000 allow 600 steps starting from offset 599.
            if (blankBlock > readerView.columnsPerPage) {
                int i = readerView.columnsPerPage * 2;
                if (blankBlock < readerView.columnsPerPage * 3) {
                    i = blankBlock - readerView.columnsPerPage;
                }
                sliceChapter.setChapterOffset(current.getChapterOffset() - readerView.columnsPerPage);
                pageSource.seek(sliceChapter);
                // 向前查找段落的开始
                int offset = 0;
                boolean b = true;
                // Stops on a newline, a highlight element or the start of the source. offset
                // counts inspected elements, and subtracting one leaves the start on the boundary
                // element itself, e.g. a newline 50 steps back from 599 gives a start of 549.
                for (int j = 0; j < i && b; j++) {
                    offset++;
                    ReaderElement readerElement = pageSource.current();
                    if (readerElement == null) {
                        b = false;
                        continue;
                    }
                    if (readerElement instanceof CharElement && ('\n' == ((CharElement) readerElement).getCharacter() || ((CharElement) readerElement).isHighlight())) {
                        b = false;
                        continue;
                    }
                    pageSource.movePrevious();
                }
                offset--;
                sliceChapter.setChapterOffset(sliceChapter.getChapterOffset() - offset);
            } else {
                // Short stretches are laid out from the slice's own start.
                sliceChapter.setChapterOffset(slice.getChapterOffset());
            }

            List<TextLine> lines = new ArrayList<>();
            boolean full = false;
            // Offset 0 means layout begins at the chapter's start, so the first line is a new
            // paragraph and the chapter is passed to updateChapter.
            if (sliceChapter.getChapterOffset() == 0) {
                full = true;
            }
            float x = readerView.leftMargin;
            float top = readerView.topMargin;
            float maxY = readerView.contentHeight;

            // The page built here is the one before the current page, so its number is the current
            // paraStart minus one; e.g. with interval 5 and current page 6, this page 5 reserves
            // 245 dp and gets the advert line.
            if (activity != null && activity.isAdAllowed()) {
                if (currentPage != null && currentPage.paraStart > 1) {
                    if ((currentPage.paraStart - 1) % activity.getAdInterval() == 0) {
                        top += AppUtils2.dpToPx(245.0F);
                        maxY -= AppUtils2.dpToPx(245.0F);
                        addDivider(page);
                    }
                }
            }

            float y = top;
            if (full) {
                readerView.updateChapter(sliceChapter);
                if (BasePageView.titleBottom > 0) {
                    y = BasePageView.titleBottom;
                }
            }
            float totalHeight = 0;
            boolean added = false;
            pageSource.seek(sliceChapter);
            // Builds all lines from the start position to the end position with no page limit,
            // summing their heights, so the page can then be cut from the end.
            while (!added) {
                TextLine line = buildLine(x, y, full, chapterStart, sliceChapter);
                totalHeight += line.getX();
                lines.add(line);
                if (line.isLastLine()) {
                    added = true;
                } else {
                    if (line.isFullLine()) {
                        full = false;
                    } else {
                        totalHeight += readerView.lineSpacing;
                        full = false;
                    }
                }
            }

            // Height already taken by a heading below top, or 0; e.g. a heading ending at 180 with
            // top 40 leaves 140.
            float tempTotal = BasePageView.titleBottom - top < 0 ? 0 : BasePageView.titleBottom - top;
            // When the lines overflow, walk back from the last line adding heights to find the
            // first line that still fits; earlier lines belong to previous pages.
            if (totalHeight >= maxY - tempTotal) {
                int start = 0;
                totalHeight = 0;
                boolean found = false;
                for (int i = lines.size() - 1; i >= 0 && !found; i--) {
                    TextLine line = lines.get(i);
                    float lastY = totalHeight + line.getX();
                    if (lastY > maxY) {
                        found = true;
                        start = i + 1;
                    } else if (y == maxY) {
                        found = true;
                        start = i;
                    }

                    if (line.isFullLine()) {
                        totalHeight = lastY;
                    } else {
                        totalHeight = lastY + readerView.lineSpacing;
                    }
                }
                // Back at the chapter's start, whose page holds the heading: this page is the one
                // that follows the first page as laid out forward.
                if (start == 0 && tempTotal > 0) {
                    sliceChapter.setChapterOffset(createFirstPage(sliceChapter).getStartOffset());
                    return createFirstPage(sliceChapter);
                }

                // Kept lines are re-positioned from the top of the page; full lines count toward
                // the element total but are not added.
                int totalLen = 0;
                for (int i = start; i < lines.size(); i++) {
                    TextLine line = lines.get(i);
                    totalLen += line.getParaIndex();
                    if (!line.isFullLine()) {
                        line.setBaseline(top);
                        line.updateBaselines();
                        top += readerView.lineSpacing;
                        page.addLine(line);
                    }
                    top += line.getX();
                }

                sliceChapter.setBookID(bookId);
                // The start offset puts the page's last element at the requested offset: offset
                // 1000 with 300 consumed elements gives 701. For a type 0 chapter whose computed
                // start is 0 or less and whose heading plus lines overflow, the start is set to 1
                // instead.
                if (!(current.getChapterOffset() - totalLen + 1 > 0 || current.getChapterType() != 0 || BasePageView.titleBottom + top <= maxY)) {
                    sliceChapter.setChapterOffset(1);
                } else {
                    sliceChapter.setChapterOffset(current.getChapterOffset() - totalLen + 1);
                }
                page.setChapter(sliceChapter);
                page.setStartOffset(totalLen);

                page.checkCache();
            } else {
                // Everything fits, so the page is laid out forward from the paragraph start found
                // above.
                page = createFirstPage(sliceChapter);
            }
        }
        return page;
    }


    /**
     * 页码是否落在广告间隔上
     */
    private boolean isSpacedPage(int startLine) {
        // True when ads are allowed and the page number is a multiple of the ad interval, never
        // for pages 0 or 1; e.g. with interval 5, pages 5 and 10 qualify.
        if (activity != null && activity.isAdAllowed()) {
            if (startLine > 1) {
                return startLine % activity.getAdInterval() == 0;
            }
        }
        return false;
    }

    /**
     * Adds a line holding an AdvertView ahead of any text lines and marks the page with
     * setImageEligible(true); both callers pair it with moving the top down by 245 dp.
     */
    private void addDivider(PageInfo page) {
        TextLine line = new TextLine();
        line.addElement(new AdvertView());
        page.addLine(line);
        page.setImageEligible(true);
    }

    /**
     * Builds one line from the PageSource cursor and leaves the cursor just past what it consumed.
     * It measures each character, groups runs of Latin letters into one TextSegment, skips
     * carriage returns, tabs and leading spaces, and on overflow applies the punctuation rules and
     * word hyphenation. A line ends at a newline, a highlight marker, a media element, overflow,
     * or when the cursor reaches the position indent. getParaIndex() then holds the elements
     * consumed, and the setX value is what callers add to y.
     */
    private TextLine buildLine(float x, float y, boolean newPara, int indent, ChapterInfo chapterInfo) throws Exception {
        TextLine line = new TextLine();
        line.setY(x);
        line.setBaseline(y);
        line.setAvailableWidth(readerView.contentWidth);
        line.setElementGap(readerView.columnSpacing);

        int totalLen = 0;
        float x2 = 0;
        float y2 = 0;
        StringBuilder buffer = new StringBuilder();
        char code = 0;

        // A line that follows a newline still starts a paragraph even when the caller did not say
        // so.
        if (!newPara) {
            ReaderElement element = pageSource.peekPrevious();
            if (element != null) {
                if (element instanceof CharElement) {
                    // 如果上一个元素是段落结束符，那么本行就是新段落的第一行
                    if (newlineChar == ((CharElement) element).getCharacter()) {
                        newPara = true;
                    }
                }
            }
        }
        // Indent is two ideographic spaces plus two column gaps.
        final float indentWidth = 2 * (measureCharWidth(ideographicSpace, 0) + readerView.columnSpacing);
        // 段落的第一行，需要空两个中文字符的位置//
        if (newPara) {
            x2 += indentWidth;
            // 将缩进值设置到行
            line.setNewPara(true);
            line.setSpacing(indentWidth);
        } else {
            // 英文断词处理//
            ReaderElement element = pageSource.peekPrevious();
            if (element != null) {
                if (element instanceof CharElement) {
                    if (isLatinLetter(((CharElement) element).getCharacter())) {
                        element = pageSource.current();
                        if (element != null) {
                            if (element instanceof CharElement) {
                                // 中间断词
                                if (isLatinLetter(((CharElement) element).getCharacter())) {
                                    // 插入中间断词连接符
                                    buffer.append(hyphenChar);
                                    x2 += measureCharWidth(hyphenChar, ((CharElement) element).getTextSizeDelta());
                                }
                            }
                        }
                    }
                }
            }
        }

        boolean added = false;
        // Style of the last Latin letter buffered, applied to the whole run when it is flushed as
        // a TextSegment.
        String prevStyle = "";
        float prevTextSizeDelta = 0;
        boolean prevBold = false;
        boolean prevShown = false;

        while (!added) {
            ReaderElement element = pageSource.current();
            if (element == null) {
                throw new FontException("block is null");
            }
            // Counts every element read, including skipped whitespace and the newline; undone
            // below whenever the cursor is stepped back.
            totalLen++;

            if (element instanceof CharElement) {
                // A highlight marker ends the line at once, as a full line whose height is the
                // marker's offsetY.
                if (((CharElement) element).isHighlight()) {
                    line.setFullLine(true);
                    y2 = ((CharElement) element).getOffsetY();
                    added = true;
                } else {
                    code = ((CharElement) element).getCharacter();

                    // 换行符，就暂时跳出循环//
                    if (newlineChar == code) {
                        // The newline ends the line and is consumed with it; alignment defaults to
                        // 1 when nothing set it.
                        added = true;

                        if (line.getAlignment() == 0) {
                            line.setAlignment(1);
                        }
                    } else {
                        // 不是英文字母//
                        ReaderElement tElement;
                        // A non-letter closes the current Latin run, which is measured and added
                        // as one segment ahead of this character.
                        if (!isLatinLetter(code) && (buffer.length() > 0)) {
                            tElement = new TextSegment();
                            ((TextSegment) tElement).setText(buffer.toString());
                            ((TextSegment) tElement).setStyle(prevStyle);
                            ((TextSegment) tElement).setTextSizeDelta(prevTextSizeDelta);
                            ((TextSegment) tElement).setBold(prevBold);
                            ((TextSegment) tElement).setShown(prevShown);
                            ((TextSegment) tElement).setOffsetX(measureTextWidth(((TextSegment) tElement).getText(), prevTextSizeDelta));
                            buffer.setLength(0);
                            prevStyle = "";
                            prevTextSizeDelta = 0;
                            prevBold = false;
                            prevShown = false;
                            line.addElement(tElement);
                        }

                        // 有些字符，就不需要显示了
                        if ((carriageReturn != code) && (tabChar != code) &&
                                (!((ideographicSpace == code) || (spaceChar == code)) || (line.getElementCount() != 0))) {
                            // Carriage returns and tabs are never placed, and spaces are dropped
                            // at the start of a line. States 0 and 1 set alignment 1 and 3 and
                            // cancel a paragraph indent, giving its width back; state 2 sets
                            // alignment 2.
                            switch (element.getState()) {
                                case 0:
                                    line.setAlignment(1);
                                    if (line.isNewPara()) {
                                        if (x2 > 0) {
                                            line.setNewPara(false);
                                            x2 = x2 - indentWidth;
                                            line.setSpacing(0);
                                        }
                                    }
                                    break;
                                case 1:
                                    line.setAlignment(3);
                                    if (line.isNewPara()) {
                                        if (x2 > 0) {
                                            line.setNewPara(false);
                                            x2 = x2 - indentWidth;
                                            line.setSpacing(0);
                                        }
                                    }
                                    break;
                                case 2:
                                    line.setAlignment(2);
                                    break;
                                default:
                                    break;
                            }
                            float textWidth = measureCharWidth(((CharElement) element).getCharacter(), ((CharElement) element).getTextSizeDelta());
                            element.setOffsetX(textWidth); // 将文字的宽度记录在对象中//
                            x2 += textWidth; // 前进一个中文的位置//

                            // 这一行的内容已经显示不下，就跳出循环//
                            if (x2 > readerView.lastColumnX) {
                                // On overflow the character is taken back first. noStart 0: no
                                // rule applies and the character starts the next line. 1: it may
                                // not start a line, so it is narrowed to half width and squeezed
                                // onto this one. 2: the next character may not start a line
                                // either; 3: the previous character may not end one; in both of
                                // these the previous character moves down with this one.
                                x2 = x2 - textWidth; // 回退上一个中文的位移//
                                totalLen -= 1; // 段落元素也要回退//
                                int noStart = 0;
                                for (int i = 0; i < noLineStart.length; i++) {

                                    if (((CharElement) element).getCharacter() == noLineStart[i]) {
                                        noStart = 1;
                                        ReaderElement tempElement = pageSource.peekNext();
                                        if (tempElement != null) {
                                            if (tempElement instanceof CharElement) {
                                                char m = ((CharElement) tempElement).getCharacter();
                                                for (int j = 0; j < noLineStart.length; j++) {
                                                    if (m == noLineStart[j]) {
                                                        noStart = 2;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }

                                if (noStart == 0) {
                                    ReaderElement tempElement = pageSource.peekPrevious();
                                    if (tempElement != null) {
                                        if (tempElement instanceof CharElement) {
                                            char m = ((CharElement) tempElement).getCharacter();
                                            for (int j = 0; j < noLineEnd.length; j++) {
                                                if (m == noLineEnd[j]) {
                                                    noStart = 3;
                                                }
                                            }
                                        }
                                    }
                                }

                                // The moveNext() at the end of the loop follows each step back, so
                                // one movePrevious leaves the cursor on this character and two
                                // leave it on the previous one, which then opens the next line.
                                switch (noStart) {
                                    case 0:
                                        pageSource.movePrevious(); // 行首不是禁则标点，放在下一行的开始//
                                        break;
                                    case 1: {

                                        char c = toHalfWidth(((CharElement) element).getCharacter());
                                        ((CharElement) element).setCharacter(c);
                                        textWidth = measureCharWidth(c,
                                                ((CharElement) element).getTextSizeDelta());
                                        element.setOffsetX(textWidth);
                                        x2 += textWidth; // 前进一个标点的位置//

                                        line.addElement(element);
                                        totalLen += 1;
                                        break;
                                    }
                                    case 2:
                                    case 3:
                                        if (buffer.length() > 0) {
                                            // 如果是强制避头标点，那么就要移动更多的字符到下一行，方法是删除上一个字符
                                            // 如果是强制避尾标点，那么就要移动更多的字符到下一行，方法是删除上一个字符
                                            char c = buffer.charAt(buffer.length() - 1);
                                            buffer.deleteCharAt(buffer.length() - 1);
                                            x2 -= measureCharWidth(c, prevTextSizeDelta);
                                        } else {
                                            // 如果是强制避头标点，那么就要移动更多的字符到下一行，方法是删除上一个字符
                                            // 如果是强制避尾标点，那么就要移动更多的字符到下一行，方法是删除上一个字符
                                            ReaderElement temp = line.getElement(line.getElementCount() - 1);
                                            x2 = x2 - temp.getOffsetX();
                                            line.removeElement(line.getElementCount() - 1);
                                        }

                                        // 段落元素也要回退
                                        totalLen -= 1;
                                        pageSource.movePrevious(); // 回退最后一个标点或者字母
                                        pageSource.movePrevious(); // 回退上一个标点或者字母

                                        break;
                                    default:
                                        pageSource.movePrevious(); // 回退上一个标点
                                        break;
                                }

                                // 如果下一个字符是拉丁字母，那么显示分隔符
                                tElement = pageSource.peekNext();
                                // When a Latin letter follows and a word is buffered, the line
                                // ends with a hyphen.
                                if (tElement != null) {
                                    if (tElement instanceof CharElement) {
                                        if (isLatinLetter(((CharElement) tElement).getCharacter())) {
                                            // 显示中间断词链接符
                                            if (buffer.length() > 0) {
                                                x2 += measureCharWidth(hyphenChar, prevTextSizeDelta);
                                                buffer.append(hyphenChar);
                                            }
                                        }
                                    }
                                }
                                added = true;
                            } else {
                                // Line height is the tallest character's font size plus its size
                                // delta.
                                final float space = getLineSpacing(((CharElement) element).getTextSizeDelta());
                                if (space > y2) {
                                    y2 = space;
                                }

                                // 处理连续拉丁字母//
                                if (isLatinLetter(((CharElement) element).getCharacter())) {
                                    buffer.append(((CharElement) element).getCharacter());
                                    prevTextSizeDelta = ((CharElement) element).getTextSizeDelta();
                                    prevBold = ((CharElement) element).isBold();
                                    prevShown = ((CharElement) element).isShown();
                                    prevStyle = element.getText();
                                } else {
                                    line.addElement(element);
                                }
                            }
                        }
                    }
                }
            } else if (element instanceof MediaElement) {
                // A media element always ends the line. Alone on a line it is sized from its local
                // file, or 0 by 0 when ensureLocalFile() fails, passed to scaleTo with the screen
                // size, then shrunk by the smaller of the width and height ratios. Example: 1440
                // by 900 in a 1080 by 1800 content area scales by 0.75 to 1080 by 675.
                added = true;
                if (line.getElementCount() == 0) {
                    MediaElement media = (MediaElement) element;
                    if (media.ensureLocalFile()) {
                        media.setOffsetX(readerView.screenWidth);
                        media.setOffsetY(readerView.viewHeight);
                    } else {
                        media.setOffsetX(0);
                        media.setOffsetY(0);
                    }
                    media.scaleTo(readerView.screenWidth, readerView.viewHeight);

                    // Room left on the screen below y; media taller than this is stepped back to
                    // open the next page, and the line ends as last and full.
                    float maxHeight = readerView.viewHeight - readerView.contentTop - y;
                    float scale = 1.0f;
                    if (element.getOffsetX() > readerView.contentWidth) {
                        scale = readerView.contentWidth / element.getOffsetX();
                    }
                    if (element.getOffsetY() > readerView.contentHeight) {
                        float newScale = readerView.contentHeight / element.getOffsetY();
                        if (newScale < scale) {
                            scale = newScale;
                        }
                    }
                    if (1.0f != scale) {
                        media.setOffsetX(media.getOffsetX() * scale);
                        media.setOffsetY(media.getOffsetY() * scale);
                    }
                    if (maxHeight >= media.getOffsetY()) {
                        y2 = media.getOffsetY();
                        x2 = media.getOffsetX();
                        line.setAlignment(3);
                        // Type -1 chapters use the _p file and all other types the _e file under
                        // the book's folder.
                        media.setLocalPath(-1 == chapterInfo.getChapterType()
                                ? FileUtil.resolvePath(AppConstants.BOOK_PATH + bookId + "/" + bookId + "_" + chapterInfo.getChapterNum() + "_p.TDAZ")
                                : FileUtil.resolvePath(AppConstants.BOOK_PATH + bookId + "/" + bookId + "_" + chapterInfo.getChapterNum() + "_e.TDAZ"));
                        line.addElement(media);
                    } else {
                        pageSource.movePrevious();
                        totalLen -= 1;
                        line.setLastLine(true);
                        line.setFullLine(true);
                    }
                } else {
                    // Text is already on the line, so the media element is stepped back to start
                    // the next line.
                    pageSource.movePrevious();
                    totalLen -= 1;
                    if (line.getAlignment() == 0) {
                        line.setAlignment(1);
                    }
                }
            }

            // 段落长度结束//
            if (pageSource.getPosition() == indent) {
                added = true;
                line.setLastLine(true);
                if (line.getElementCount() == 0) {
                    line.setFullLine(true);
                }
            }
            // Always advances, so after a movePrevious above the next line reads the same element
            // again.
            pageSource.moveNext();
        }

        // 追加没有显示的字符//
        if (buffer.length() > 0) {
            // A Latin run still buffered at the end, including a trailing hyphen, becomes the
            // line's final segment.
            ReaderElement temp = new TextSegment();
            ((TextSegment) temp).setText(buffer.toString());
            ((TextSegment) temp).setStyle(prevStyle);
            ((TextSegment) temp).setTextSizeDelta(prevTextSizeDelta);
            ((TextSegment) temp).setBold(prevBold);
            ((TextSegment) temp).setShown(prevShown);
            ((TextSegment) temp).setOffsetX(measureTextWidth(((TextSegment) temp).getText(), prevTextSizeDelta));
            buffer.setLength(0);
            line.addElement(temp);
        }

        if (line.getElementCount() == 0) {
            line.setFullLine(true);
        }
        // A paragraph's first line uses paragraphSpacing as the value callers add to y; other
        // lines use their tallest glyph or media height.
        line.setX(newPara ? readerView.paragraphSpacing : y2);
        // Start offset is the width used, without the indent.
        line.setStartOffset(x2 - line.getSpacing());
        line.layoutElements();
        // Callers sum this to find how many elements a page consumed.
        line.setParaIndex(totalLen);
        return line;
    }

    /**
     * 计算一个字符的宽度
     *
     * @param textSizeDelta 文字大小增量
     */
    public float measureCharWidth(char c, float textSizeDelta) {
        // Measures on a copy of the reader's text paint, so the size delta never changes the
        // shared paint.
        char text[] = {c};

        Paint fontPaint = new Paint(readerView.textPaint);
        fontPaint.setTextSize(fontPaint.getTextSize() + textSizeDelta);

        return fontPaint.measureText(text, 0, 1);
    }

    /**
     * 取得一行文字的高度
     *
     * @param textSizeDelta 文字大小增量
     */
    public float getLineSpacing(float textSizeDelta) {
        // Uses fontSizePx rather than the paint's metrics; a delta of 4 on a 40 px font gives 44.
        return readerView.fontSizePx + textSizeDelta;
    }

    public float measureTextWidth(String text, float textSizeDelta) {
        // Same copy-and-resize approach as measureCharWidth, applied to a whole Latin run.
        Paint fontPaint = new Paint(readerView.textPaint);
        fontPaint.setTextSize(fontPaint.getTextSize() + textSizeDelta);
        return fontPaint.measureText(text);
    }

    private boolean isLatinLetter(char c) {
        // ASCII letters only; accented letters and digits are not grouped into words or
        // hyphenated.
        if ((c >= 'A') && (c <= 'Z')) return true;
        if ((c >= 'a') && (c <= 'z')) return true;
        return false;
    }

    private char toHalfWidth(char c) {
        // Maps the ideographic space to a space and full-width forms U+FF01 to U+FF5E to their
        // ASCII counterparts by subtracting 0xFEE0 (65248), e.g. a full-width comma becomes ','.
        // Any other character is returned unchanged.
        if (c == '\u3000')
            c = ' ';
        else if (c > '\uff00' && c < '\uff5f')
            c -= 65248;

        return c;
    }

    /**
     * 计算每页可容纳的字数
     */
    public int computeLinesPerPage() {
        // Estimates characters per page, not lines, from a fixed sample character's width. Adding
        // one spacing to the height lets the last line go without a gap below it. Example: content
        // 1600 high and 1000 wide, spacing 20, font 40 and a 40 px character give 27 lines of 25,
        // so 675.
        float charWidth = measureCharWidth('\u5b34', 0);
        float lineSpacing = getLineSpacing(0);
        int linesPerPage = (int) ((readerView.contentHeight + readerView.lineSpacing)
                / (lineSpacing + readerView.lineSpacing));
        int charsPerLine = (int) (readerView.contentWidth / charWidth);
        return charsPerLine * linesPerPage;
    }

    /**
     * 释放页面实例
     */
    public void releasePages() {
        // Releases all three pages and nulls them, so the window must be rebuilt with loadChapter
        // before moving again.
        if (currentPage != null) {
            currentPage.release();
        }
        currentPage = null;
        if (prevPage != null) {
            prevPage.release();
        }
        prevPage = null;
        if (nextPage != null) {
            nextPage.release();
        }
        nextPage = null;
    }
}
