package com.tallatix.android.view.reader.view.animation.upanddown;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tallatix.android.common.util.ReadThemeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the scroll reader: a laid-out text line, a title line, a space, a chapter marker or
 * the order / no-network page of a chapter (type, see LineTypes).
 */
public class Line {
    public final int type;
    /** Height in pixels. */
    public int height;
    /** Position within its chapter's lines. */
    public final int lineIndex;
    /** Theme whose highlight colour marks the line while it is read aloud; -1 for none. */
    public int theme = -1;
    public final List<Word> words = new ArrayList<Word>();

    private final Book book;
    private final Chapter chapter;
    /** Character offset of the line's start within the chapter text. */
    private final int offset;
    private int top;

    public Line(Book book, Chapter chapter, int type, int lineIndex, int offset, int height) {
        this.book = book;
        this.chapter = chapter;
        this.type = type;
        this.lineIndex = lineIndex;
        this.offset = offset;
        this.height = height;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public Book getBook() {
        return book;
    }

    /**
     * Offset of the line's start: within the chapter for an online book, within the file for a
     * local one.
     */
    public int getOffset() {
        if (book != null && book.path != null && book.path.length() > 0) {
            return chapter.index * Book.LOCAL_CHAPTER_SIZE + offset;
        }
        return offset;
    }

    public int getWordCount() {
        return words.size();
    }

    public int getCharCount() {
        int count = 0;
        for (Word word : words) {
            count += word.text.length();
        }
        return count;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return top + height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The order and no-network pages fill the whole content height; other lines keep theirs.
     */
    public int getFullHeight() {
        if (type == LineTypes.ORDER || type == LineTypes.NO_NET) {
            return Math.max(height, ReaderLayoutConfig.getInstance().contentHeight);
        }
        return height;
    }

    public boolean isChapterStart() {
        return type == LineTypes.CHAPTER_START;
    }

    public boolean isChapterEnd() {
        return type == LineTypes.CHAPTER_END;
    }

    /**
     * A line with nothing to show: a marker or a space.
     */
    public boolean isPlaceholder() {
        return type == LineTypes.CHAPTER_START || type == LineTypes.SPACE || type == LineTypes.TITLE_SPACE;
    }

    /**
     * The order and no-network pages end the readable text of a chapter.
     */
    public boolean isBoundary() {
        return type == LineTypes.ORDER || type == LineTypes.NO_NET || type == LineTypes.CHAPTER_END;
    }

    /**
     * Lines that are never read aloud: markers, spaces and titles.
     */
    public boolean isSkippable() {
        return type != LineTypes.TEXT && type != LineTypes.PARAGRAPH_START;
    }

    /**
     * Draws the words on a canvas as high as the line; the highlight of the read-aloud paragraph
     * goes under them.
     */
    public void draw(Canvas canvas) {
        ReaderLayoutConfig config = ReaderLayoutConfig.getInstance();
        Paint paint = type == LineTypes.TITLE ? config.titlePaint : config.paint;
        if (paint == null) {
            return;
        }
        if (theme >= 0 && theme < ReadThemeConfig.themeColors.length && !words.isEmpty()) {
            Paint highlight = new Paint();
            highlight.setColor(ReadThemeConfig.themeColors[theme][3]);
            canvas.drawRect(0, 0, canvas.getWidth(), height, highlight);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = height - config.lineSpacing / 2f - metrics.descent;
        if (type == LineTypes.TITLE) {
            baseline = height - metrics.descent;
        }
        for (Word word : words) {
            canvas.drawText(word.text, config.margin / 2f + word.x, baseline, paint);
        }
    }
}
