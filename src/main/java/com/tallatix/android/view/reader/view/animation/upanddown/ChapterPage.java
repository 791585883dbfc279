/*
 * Lays out one chapter of a Book as the list of Line rows the scroll reader shows, together with
 * each row's pixel top. The constructor runs paginate at once. Paginate reads the text from the
 * cached chapter file or from a slice of a local file, builds every row into a fresh list, and
 * then swaps that list and its offsets in under one lock on lines. Paginate also clears stale.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.graphics.Paint;
import android.text.TextUtils;

import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.reader.font.PageLoadException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * The laid-out lines of one chapter of the scroll reader. An online chapter's text comes from its
 * cached chapter file (BOOK_PATH/bookId/bookId_n.TDZ), a local book's from its 8192-byte slice of
 * the file, moved to whole UTF-8 characters. A paid chapter is one order line, a chapter without
 * text one no-network line. The
 * lines are: start marker, title, the paragraphs (first line indented, a space after each), end
 * marker. stale marks a page to lay out again after a settings change.
 */
public class ChapterPage {
    final Book book;
    Chapter chapter;
    boolean stale = false;
    private String content;
    private final List<Line> lines = new ArrayList<Line>();
    /**
     * Each entry is the top pixel of the line at the same position in lines; it starts empty, so
     * getLineOffset returns 0 before the first layout.
     */
    private int[] offsets = new int[0];

    public ChapterPage(Book book, Chapter chapter) throws PageLoadException {
        this.book = book;
        this.chapter = chapter;
        paginate();
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    /**
     * The chapter's text; null until it was read.
     */
    public String getContent() {
        return content;
    }

    public int getLineCount() {
        return lines.size();
    }

    public Line getLine(int index) {
        return lines.get(index);
    }

    /**
     * Pixels from the chapter's top to the line's top.
     */
    public int getLineOffset(int index) {
        // An index out of range, such as -1 or one past the last line, gives 0 instead of
        // throwing.
        return index >= 0 && index < offsets.length ? offsets[index] : 0;
    }

    public synchronized void paginate() throws PageLoadException {
        ReaderLayoutConfig config = ReaderLayoutConfig.getInstance();
        List<Line> result = new ArrayList<Line>();
        // The start marker has height 0, so it adds nothing to the offsets that follow.
        result.add(new Line(book, chapter, LineTypes.CHAPTER_START, 0, 0, 0));
        if (chapter.getState() == Chapter.STATE_ORDER) {
            addTitle(result, config);
            // A paid chapter gets its title and then one order line as tall as the content area.
            result.add(new Line(book, chapter, LineTypes.ORDER, result.size(), 0, config.contentHeight));
        } else if (chapter.getState() == Chapter.STATE_NO_NET) {
            result.add(new Line(book, chapter, LineTypes.NO_NET, result.size(), 0, config.contentHeight));
        } else {
            content = readText();
            if (content == null) {
                // No text for the cover (index 0 or below) adds nothing between the markers. Any
                // other chapter becomes NO_NET, so later paginations show the no-network line
                // without reading the file again.
                if (chapter.index > 0) {
                    chapter.setState(Chapter.STATE_NO_NET);
                    result.add(new Line(book, chapter, LineTypes.NO_NET, result.size(), 0, config.contentHeight));
                }
            } else {
                // The chapter's size is its text's length, as the page reader's PageSource sets it.
                chapter.setSize(content.length());
                addTitle(result, config);
                addParagraphs(result, config, content);
            }
        }
        // The end marker has height 0 and its offset is the text length, or 0 when there is no
        // text.
        result.add(new Line(book, chapter, LineTypes.CHAPTER_END, result.size(), content == null ? 0 : content.length(), 0));

        int[] tops = new int[result.size()];
        int y = 0;
        // Tops are a running sum of heights: heights 0, 60, 40 give tops 0, 0, 60.
        for (int i = 0; i < result.size(); i++) {
            tops[i] = y;
            y += result.get(i).height;
        }
        synchronized (lines) {
            lines.clear();
            lines.addAll(result);
            offsets = tops;
        }
        stale = false;
    }

    private void addTitle(List<Line> result, ReaderLayoutConfig config) {
        String title = chapter.getChapterName();
        if (TextUtils.isEmpty(title) || config.titlePaint == null) {
            return;
        }
        Paint paint = config.titlePaint;
        // The title line height is 1.4 times the text size; a 20px title gives 28px lines.
        int titleHeight = (int) (paint.getTextSize() * 1.4f);
        float width = config.contentWidth;
        Line line = new Line(book, chapter, LineTypes.TITLE, result.size(), 0, titleHeight);
        float x = 0;
        for (int i = 0; i < title.length(); i++) {
            String ch = String.valueOf(title.charAt(i));
            float w = paint.measureText(ch);
            // A line only wraps when it already holds a character, so a character wider than the
            // column is placed alone instead of starting empty lines.
            if (x + w > width && !line.words.isEmpty()) {
                result.add(line);
                line = new Line(book, chapter, LineTypes.TITLE, result.size(), 0, titleHeight);
                x = 0;
            }
            line.words.add(new Word(ch, x));
            x += w;
        }
        result.add(line);
        result.add(new Line(book, chapter, LineTypes.TITLE_SPACE, result.size(), 0, config.paragraphSpacing));
    }

    private void addParagraphs(List<Line> result, ReaderLayoutConfig config, String text) {
        Paint paint = config.paint;
        float width = config.contentWidth;
        // The indent is two full-width spaces plus their gaps: with a width of 30 and a gap of 2
        // it is 64px.
        float indent = 2 * (paint.measureText("\u3000") + config.horizontalGap);
        int start = 0;
        while (start < text.length()) {
            // Paragraphs are split at '\n', and the last one runs to the end of the text.
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            // Leading blanks of a paragraph give way to the indent.
            int p = start;
            while (p < end && isBlank(text.charAt(p))) {
                p++;
            }
            // A paragraph made only of blanks adds no lines.
            if (p < end) {
                // The first line's offset is p, the first character that is not blank.
                Line line = new Line(book, chapter, LineTypes.PARAGRAPH_START, result.size(), p, config.lineHeight);
                float x = indent;
                for (int i = p; i < end; i++) {
                    char c = text.charAt(i);
                    // Carriage returns are neither measured nor drawn.
                    if (c == '\r') {
                        continue;
                    }
                    String ch = String.valueOf(c);
                    float w = paint.measureText(ch);
                    if (x + w > width && !line.words.isEmpty()) {
                        result.add(line);
                        // A continuation line starts at x 0, and its offset is the character that
                        // opens it.
                        line = new Line(book, chapter, LineTypes.TEXT, result.size(), i, config.lineHeight);
                        x = 0;
                    }
                    line.words.add(new Word(ch, x));
                    // Each character is followed by horizontalGap here, unlike title characters,
                    // which get none.
                    x += w + config.horizontalGap;
                }
                result.add(line);
                // The space line's offset is end, the newline position or the text length.
                result.add(new Line(book, chapter, LineTypes.SPACE, result.size(), end, config.paragraphSpacing));
            }
            // Text that ends in '\n' stops here, because start then equals the length.
            start = end + 1;
        }
    }

    private static boolean isBlank(char c) {
        return c == ' ' || c == '\u3000' || c == '\t' || c == '\r';
    }

    /**
     * The chapter's text, or null when it is not on the device.
     */
    private String readText() throws PageLoadException {
        if (!TextUtils.isEmpty(book.path)) {
            return readLocalSlice();
        }
        // The cover of an online book has no chapter file.
        if (chapter.index <= 0) {
            return null;
        }
        File file = new File(AppConstants.BOOK_PATH + book.getBookId() + "/" + book.getBookId() + "_"
                + chapter.index + ".TDZ");
        if (!file.exists()) {
            return null;
        }
        // The decompressed bytes are decoded with the platform default charset.
        return new String(GzipTextLoader.readCompressedText(file));
    }

    private String readLocalSlice() throws PageLoadException {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(book.path, "r");
            // The slice starts at index times 8192, moved past any UTF-8 continuation bytes. For
            // chapter 2 that is 16384, or a little later when byte 16384 lies inside a character.
            long from = charStart(file, (long) chapter.index * Book.LOCAL_CHAPTER_SIZE);
            // A start at or past the end of the file gives empty text, which lays out as the title
            // only.
            if (from >= file.length()) {
                return "";
            }
            // The end goes through the same move as the next chapter's start. A character split at
            // a boundary therefore goes to the earlier chapter, and no byte is lost or read twice.
            long to = charStart(file, Math.min((long) (chapter.index + 1) * Book.LOCAL_CHAPTER_SIZE, file.length()));
            // The cast holds because a slice is at most 8192 bytes plus the few bytes added by the
            // move.
            byte[] buffer = new byte[(int) (to - from)];
            file.seek(from);
            file.readFully(buffer);
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            // Any failure, including I/O errors, becomes the same PageLoadException.
            throw new PageLoadException("打开失败");
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The first position at or after pos that does not fall inside a UTF-8 character.
     */
    private static long charStart(RandomAccessFile file, long pos) throws IOException {
        // Positions 0 and at or past the end stay as they are. A byte of the form 10xxxxxx
        // continues a character, so the loop steps over it.
        while (pos > 0 && pos < file.length()) {
            file.seek(pos);
            if ((file.read() & 0xC0) != 0x80) {
                break;
            }
            pos++;
        }
        return pos;
    }
}
