/*
 * Holds one laid-out page of a book: its chapter, its start offset within the chapter and its
 * TextLine list, which is filled in order through addLine. Line counts ignore trailing null
 * entries, and getLine and buildParagraphs rely on that count. buildParagraphs walks adjacent
 * pairs of lines and uses each line's newPara flag and running character offsets to produce
 * ParaInfo records. The chapter must be set before the chapter-based checks, the progress text or
 * the bookmark query are called, because they use it without a null test.
 */
package com.tallatix.android.view.reader.draw;

import android.text.TextUtils;

import com.tallatix.android.common.database.BookmarkDao;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.ChapterInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 一页的对象，包括该页所属章节、在本章中的起始位置和该页的所有行
 *
 */
public class PageInfo {

    private String bookId = ""; // 书的Id
    private String bookName = ""; // 书的名称
    private ChapterInfo chapter = null;
    private int startOffset = 0; // 该页在本章中的起始位置
    /**
     * True when at least one bookmark lies inside this page's range, as found by checkCache, or
     * when forced through setCached.
     */
    private boolean cached = false;
    public int paraStart = 0;
    public int paraEnd = 0;
    /**
     * Must be set to true through setImageEligible before isImagePage can return true.
     */
    private boolean imageEligible = false;

    private DecimalFormat percentFormat; // 格式化百分比

    /**
     * May hold null slots at the end, which getLineCount skips; it becomes null after release.
     */
    private ArrayList<TextLine> lines; // 页的所有行
    /**
     * Null until buildParagraphs runs, and replaced with a new list on every call.
     */
    private List<ParaInfo> paragraphs;

    /**
     * 构造函数，传入书的Id和名称
     *
     * @param bookId   唯一的书的Id
     * @param bookName 书的名称
     */
    public PageInfo(String bookId, String bookName) {
        this.bookId = bookId;
        this.bookName = bookName;

        // Fixed to two decimals, so a rate of 25 formats as "25.00".
        percentFormat = new DecimalFormat("0.00"); // 设定输出格式
        lines = new ArrayList<TextLine>();
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isCached() {
        return cached;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookId() {
        return bookId;
    }

    public String getPageKey() {
        // Without a chapter, the key is the book id followed by an underscore only.
        String chapterId = getChapter() != null ? getChapter().getChapterId() : "";
        return bookId + "_" + chapterId;
    }

    /**
     * 设置此页所属章节
     *
     * @param chapter 章节信息
     */
    public void setChapter(ChapterInfo chapter) {
        this.chapter = chapter;
    }

    public ChapterInfo getChapter() {
        return this.chapter;
    }

    /**
     * 设置开始的偏移量
     *
     * @param startOffset 偏移量
     */
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public boolean isImagePage() {
        // Needs both the eligibility flag and a first element that is an AdvertView.
        return imageEligible && isFirstImage();
    }

    /**
     * 检查首行首个元素是否为广告，取不到时视为是
     */
    private boolean isFirstImage() {
        boolean isFirstImage = true;
        try {
            TextLine firstLine = this.lines.get(0);
            ReaderElement firstElement = firstLine.getElements().get(0);
            isFirstImage = firstElement instanceof AdvertView;
        } catch (Exception e) {
        }
        return isFirstImage;
    }

    public void setImageEligible(boolean eligible) {
        this.imageEligible = eligible;
    }

    /**
     * 判断此页是否已经到章节尾
     *
     * @return true为本章尾，false为非本章尾
     */
    public boolean isChapterEnd() {
        // Example: a chapterOffset of 900 plus a startOffset of 100 against a chapter size of 1000
        // counts as the chapter end.
        return (startOffset + chapter.getChapterOffset() >= chapter.getSize());
    }

    public boolean isChapterStart() {
        // Decided from the chapter's own offset only, not from this page's startOffset.
        return (chapter.getChapterOffset() == 0);
    }

    /**
     * 获取该页行数，末尾的空行不计
     *
     * @return 行数
     */
    public int getLineCount() {
        // Example: lines [a, b, null] give 2; an empty list or a list of only nulls gives 0.
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (null == lines.get(i)) {
                continue;
            } else {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * 设置某行的字体
     *
     * @param idx  行的索引
     * @param line 行对应的字体句柄
     */
    public void setLine(int idx, TextLine line) {
        // ArrayList.set replaces an existing slot only; an index at or past the list size throws
        // IndexOutOfBoundsException.
        lines.set(idx, line);
    }

    /**
     * 添加句柄到每页尾部,注意添加句柄的顺序！
     *
     * @param line TextLine
     */
    public void addLine(TextLine line) {
        lines.add(line);
    }

    /**
     * 获取该页中某一行的所有句柄集合
     *
     * @param idx 第几行的句柄对象
     */
    public TextLine getLine(int idx) {
        // Returns null for an index at or past the last non-null line; a negative index throws.
        return (idx < getLineCount()) ? (TextLine) lines.get(idx) : null;
    }

    /**
     * 根据数据库中本页范围内的查询结果更新本页标记
     */
    public void checkCache() {
        try {
            // Queries bookmarks in the chapter numbered by getChapterNum, passed as a string,
            // between chapterOffset and chapterOffset plus startOffset; if the chapter access or
            // the query throws, cached keeps its old value.
            int chapterOffset = chapter.getChapterOffset();
            int endPos = startOffset + chapterOffset;
            if (new BookmarkDao().queryBookmarks(bookId, "" + chapter.getChapterNum(), chapterOffset, endPos).size() > 0)
                this.cached = true;
            else
                this.cached = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放本页所有行
     */
    public void clearLines() {
        // Each line's elements get clearText before the list is emptied; the TextLine objects
        // themselves are dropped.
        for (int i = 0; i < lines.size(); i++) {
            TextLine line = lines.get(i);
            line.releaseElements();
        }
        lines.clear();
    }

    /**
     * 取阅读进度的文字(百分率，小数点后两位)
     *
     * @return 阅读进度的文字
     */
    public String getProgressText() {
        float rate = 0;
        // Chapter type -1 always reads 0% and type 1 always reads 100%; other types use offset
        // over size, clamped to 0..100. Example: an offset of 250 in a chapter of 1000 gives
        // "25.00%", and a size of 0 gives "0.00%".
        if (-1 == chapter.getChapterType()) {
            rate = 0;
        } else if (1 == chapter.getChapterType()) {
            rate = 100;
        } else {
            int total_size = chapter.getSize();// 章节总字数
            rate = (total_size > 0) ? ((float) (chapter.getChapterOffset() * 100) / total_size) : 0;
            if (rate > 100) {
                rate = 100;
            } else if (rate < 0) {
                rate = 0;
            }
        }
        // A DecimalFormat built from a pattern uses the default locale's symbols, so the decimal
        // separator can vary with the locale.
        String str = percentFormat.format(rate);
        return str + "%";
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        int ccount = 0;
        // A null line adds only its index and separators, because the exception it raises is
        // swallowed.
        for (int i = 0; i < lines.size(); i++) {
            TextLine tl = lines.get(i);
            sb.append(i + "行----");
            try {
                ccount += tl.getElementCount();
                sb.append(tl.toString());
            } catch (Exception e) {
            }
            sb.append("----\n");
        }
        sb.append("总字数=" + ccount);
        return sb.toString();
    }

    public void release() {
        // After this, the formatter and the line list are null, so getProgressText and the line
        // accessors can no longer be used on this page.
        percentFormat = null;
        if (null != lines) {
            lines.clear();
            lines = null;
        }
    }

    /**
     * 获取该页所有行
     */
    public ArrayList<TextLine> getLines() {
        return this.lines;
    }

    /**
     * 是否是只含一张图的页
     */
    public boolean isSingleImagePage() {
        // True only when the page has exactly one line, that line holds exactly one element, and
        // that element is a MediaElement.
        return null != this.lines && this.lines.size() == 1 && null != this.lines.get(0) && (this.lines.get(0).getElementCount() == 1) && this.lines.get(0).getElement(0) instanceof MediaElement;
    }

    /**
     * 获取当前页书段落信息集合
     */
    public List<ParaInfo> getParagraphs() {
        return paragraphs;
    }

    public void buildParagraphs() {
        this.paragraphs = new ArrayList<ParaInfo>();
        StringBuilder strBuilder = new StringBuilder();// 保存段落文本内容
        // Pairs line i with line i+1 for i up to the second-to-last counted line, so a page with
        // fewer than two counted lines produces an empty list.
        int lastLineIndex = getLineCount() - 1;
        ParaInfo paraInfo = null;
        TextLine prevLine = null, currentLine, nextLine;
        // strBuilder holds the text of the lines before i, so its length is the character offset
        // where line i starts within the page.
        for (int i = 0; i < lastLineIndex; i++, prevLine = currentLine) {
            currentLine = lines.get(i);
            nextLine = lines.get(i + 1);
            // An empty builder marks the first line; if that line has no text the builder stays
            // empty, and the next line is treated as a first line too.
            if (TextUtils.isEmpty(strBuilder)) {// 首行
                paraInfo = new ParaInfo();
                startParagraph(paraInfo, currentLine, nextLine, i);
            } else {// 非首行
                // A line flagged newPara starts a fresh record; the previous record was already
                // added when this line was checked as its next line.
                if (currentLine.isNewPara()) {
                    paraInfo = new ParaInfo();
                }
                extendParagraph(paraInfo, prevLine, currentLine, nextLine, strBuilder, i);
                // Example for lines L0 (newPara), L1, L2 (newPara), L3: at i=0 P1 starts; at i=1
                // it is extended and added because L2 is newPara; at i=2 P2 starts at L2, and on
                // this last pass finishParagraph appends L3 to P2 and adds it as the last
                // paragraph.
                if (i == lastLineIndex - 1) {// 最后一次循环,补上最后一行
                    finishParagraph(paraInfo, currentLine, nextLine, strBuilder, i);
                }
            }
            strBuilder.append(currentLine.toString());
        }
        AppLogger.debug("Current screen total para: " + paragraphs.size());
    }

    /**
     * 开始新段落
     */
    private void startParagraph(ParaInfo paraInfo, TextLine currentLine, TextLine nextLine, int lineIndex) {
        // For the first line, firstIndex is set to the line index, which is 0 when the page's
        // first line has text; the record is added here only if it ends on this line, otherwise
        // extendParagraph adds it later.
        paraInfo.setFirstLine(lineIndex);
        paraInfo.setFirstIndex(lineIndex);
        paraInfo.appendContent(currentLine.toString());
        if (nextLine.isNewPara()) {//当前行的下一行是换段,说明当前行是段落的一个独立段,同时也是段落的end行
            paraInfo.setEndLine(lineIndex);
            paraInfo.setEndIndex(currentLine.getElementCount());
            this.paragraphs.add(paraInfo);
        }
    }

    /**
     * 延续段落为两行及以上
     */
    private void extendParagraph(ParaInfo paraInfo, TextLine prevLine, TextLine currentLine,
                                 TextLine nextLine, StringBuilder strBuilder, int lineIndex) {
        if (currentLine.isNewPara()) {//当前行是段落的首行,那么更新段落首行信息
            paraInfo.setFirstLine(lineIndex);
            paraInfo.setFirstIndex(strBuilder.length());
        }
        paraInfo.appendContent(currentLine.toString());
        // The end line and end index move forward with every line, so the record holds the latest
        // line until the next line starts a new paragraph.
        paraInfo.setEndLine(lineIndex);
        // Example: with 30 characters before this line and 12 elements on it, endIndex becomes
        // 30+12-1=41.
        paraInfo.setEndIndex(strBuilder.length() + currentLine.getElementCount() - 1);
        if (nextLine.isNewPara()) {//当前行是段落结尾行
            this.paragraphs.add(paraInfo);
        }
    }

    /**
     * 添加最后一段
     */
    private void finishParagraph(ParaInfo paraInfo, TextLine currentLine, TextLine nextLine, StringBuilder strBuilder, int lineIndex) {
        // When the last line opens a new paragraph, the current record was already added by
        // extendParagraph, so a separate record covering only the last line is built. Example: 30
        // characters before the current line, 15 elements on it and 12 on the last line give
        // firstIndex 45 and endIndex 56.
        if (nextLine.isNewPara()) {
            paraInfo = new ParaInfo();
            paraInfo.setFirstLine(lineIndex + 1);
            paraInfo.setFirstIndex(strBuilder.length() + currentLine.getElementCount());
            paraInfo.setEndIndex(strBuilder.length()
                    + currentLine.getElementCount() + nextLine.getElementCount() - 1);
        } else {
            // Otherwise the last line joins the current record, whose end index is extended over
            // both lines.
            paraInfo.setEndIndex(strBuilder.length() + currentLine.getElementCount() + nextLine.getElementCount() - 1);
        }
        paraInfo.setEndLine(lineIndex + 1);
        paraInfo.appendContent(nextLine.toString());
        paraInfo.setLastPara(true);
        this.paragraphs.add(paraInfo);
    }


}
