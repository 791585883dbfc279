/*
 * Extends ChapterInfo with the slice's start index, tail length and indent. The copy constructor
 * carries all three fields after copying the base chapter data. The two boundary checks compare
 * the chapter offset, and the offset plus the tail length, against the chapter size.
 */
package com.tallatix.android.view.reader.draw;

import com.tallatix.android.model.ChapterInfo;

/**
 * 章节slice
 */

public class ChapterSlice extends ChapterInfo {

    /**
     * 开始位置
     */
    private int startIndex = 0;
    /**
     * tail长度
     */
    private int tailLength = 0;
    /**
     * 缩进
     */
    private int indent = 0;

    /**
     * 构造
     */
    public ChapterSlice() {
    }

    /**
     * 构造
     */
    public ChapterSlice(ChapterInfo info) {
        super(info);
    }

    /**
     * 构造
     */
    public ChapterSlice(ChapterSlice copy) {
        // The base constructor copies the chapter data, and the three slice fields are then copied
        // here.
        super(copy);
        indent = copy.getIndent();
        startIndex = copy.getStartIndex();
        tailLength = copy.getTailLength();
    }

    /**
     * 构造
     */
    public ChapterSlice(String bookId, String chapterId, int num, int offset) {
        super(bookId, chapterId, num, offset);
    }

    /**
     * 设置startIndex
     *
     * @param startIndex
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * 得到startIndex
     */
    public int getStartIndex() {
        return startIndex;
    }

    /**
     * 设置indent
     *
     * @param indent
     */
    public void setIndent(int indent) {
        this.indent = indent;
    }

    /**
     * 得到indent
     */
    public int getIndent() {
        return indent;
    }

    /**
     * 设置tailLength
     *
     * @param tailLength
     */
    public void setTailLength(int tailLength) {
        this.tailLength = tailLength;
    }

    /**
     * 得到tailLength
     */
    public int getTailLength() {
        return tailLength;
    }

    public boolean isAtChapterEnd() {
        // At the end when the offset plus the tail exactly equals the size, e.g. 4000 + 1000 ==
        // 5000. A tail reaching past the size does not count.
        return this.getChapterOffset() + tailLength == this.getSize();
    }

    /**
     * 判断该cursor是否在Chapter的开头
     *
     * @return
     */
    public boolean isAtChapterStart() {
        // Depends only on the inherited offset; startIndex is not consulted.
        return this.getChapterOffset() == 0;
    }
}
