/*
 * Reads a book's chapter files into per-character elements, keeps the most recently loaded few
 * chapters in memory, and exposes one chapter at a time through a movable index. getChapterSlice
 * reports a chapter's type and element count, and seek selects a chapter's element list and
 * starting index. current, peekNext, peekPrevious, moveNext and movePrevious then step through it;
 * reading past either end gives null rather than an exception. All lookups share the chapter
 * cache, which setBookId empties when the book changes.
 */
package com.tallatix.android.view.reader.layout.source;

import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.reader.draw.ChapterSlice;
import com.tallatix.android.view.reader.draw.CharElement;
import com.tallatix.android.view.reader.draw.ReaderElement;
import com.tallatix.android.view.reader.font.PageLoadException;
import com.tallatix.android.view.reader.view.animation.upanddown.GzipTextLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The element cursor PageLoader lays pages out from. A chapter's text comes from its cached
 * chapter file (BOOK_PATH/bookId/bookId_n.TDZ), one CharElement per character; positions are
 * element indexes within the chapter, 0 to size - 1. Only the body part (type 0) has text: parts
 * -1 and 1 give null, paid (2) and offline (3) chapters and the cover (chapter 0) give a slice of
 * size 1 with no elements.
 */
public class PageSource {
    /**
     * At most this many chapters stay loaded; the earliest loaded is dropped first.
     */
    private static final int CACHED_CHAPTERS = 3;

    private String bookId = "";
    private final Map<Integer, List<ReaderElement>> chapters = new LinkedHashMap<Integer, List<ReaderElement>>();
    /**
     * The chapter the cursor walks; it is empty when seek found no usable file.
     */
    private List<ReaderElement> elements = new ArrayList<ReaderElement>();
    private int position = 0;

    public void setBookId(String bookId) {
        // A null id always resets, while an unchanged id keeps the cache, so reopening the same
        // book reuses chapters already loaded.
        if (bookId == null || !bookId.equals(this.bookId)) {
            chapters.clear();
            elements = new ArrayList<ReaderElement>();
            position = 0;
        }
        this.bookId = bookId;
    }

    /**
     * Drops the cached elements of one chapter, so its file is read again.
     */
    public void invalidate(int chapterNum) {
        chapters.remove(chapterNum);
    }

    public ChapterSlice getChapterSlice(int chapterNum, int type) {
        if (type == -1 || type == 1) {
            return null;
        }
        ChapterSlice slice;
        // Only positive chapter numbers are looked up in the chapter table; 0 and negative numbers
        // skip the lookup.
        ChapterInfo stored = chapterNum > 0 ? new ChapterDao().getChapter(bookId, chapterNum) : null;
        if (stored != null) {
            slice = new ChapterSlice(stored);
        } else if (chapterNum == 0) {
            slice = new ChapterSlice(ChapterInfo.getBookCover());
        } else {
            // With no stored row, a bare slice is built with an empty name and offset 0.
            slice = new ChapterSlice(bookId, "", chapterNum, 0);
        }
        slice.setBookID(bookId);
        slice.setChapterOffset(0);
        // These slices need no file: the cover keeps the type from its ChapterInfo, paid and
        // offline chapters take the given type, and all of them report one element.
        if (chapterNum == 0 || type == 2 || type == 3) {
            slice.setChapterType(chapterNum == 0 ? slice.getChapterType() : type);
            slice.setSize(1);
            slice.setIndent(0);
            return slice;
        }
        List<ReaderElement> list;
        try {
            list = load(chapterNum);
        } catch (PageLoadException e) {
            e.printStackTrace();
            return null;
        }
        // A missing, unreadable or empty file makes the chapter unavailable, which is signalled by
        // null.
        if (list == null || list.isEmpty()) {
            return null;
        }
        slice.setChapterType(0);
        // Example: a file of 1200 characters that includes 10 carriage returns gives a size of
        // 1190.
        slice.setSize(list.size());
        slice.setIndent(list.size() - 1);
        return slice;
    }

    /**
     * Moves the cursor into the chapter at its chapter offset.
     */
    public void seek(ChapterInfo chapter) {
        List<ReaderElement> list = null;
        try {
            list = load(chapter.getChapterNum());
        } catch (PageLoadException e) {
            e.printStackTrace();
        }
        // A failed load leaves an empty list, so current returns null while position still takes
        // the chapter offset.
        elements = list != null ? list : new ArrayList<ReaderElement>();
        position = chapter.getChapterOffset();
    }

    /**
     * Position where a page ending at offset ends: the offset, or the chapter's last element.
     */
    public int getEndPosition(int offset, ChapterInfo chapter) {
        List<ReaderElement> list = null;
        try {
            list = load(chapter.getChapterNum());
        } catch (PageLoadException e) {
            e.printStackTrace();
        }
        return list != null ? Math.min(offset, list.size() - 1) : offset;
    }

    public int getPosition() {
        return position;
    }

    public ReaderElement current() {
        return get(position);
    }

    public void moveNext() {
        position++;
    }

    public void movePrevious() {
        position--;
    }

    public ReaderElement peekNext() {
        return get(position + 1);
    }

    public ReaderElement peekPrevious() {
        return get(position - 1);
    }

    private ReaderElement get(int index) {
        // Out-of-range indexes give null, including -1 from peekPrevious at the start of a
        // chapter.
        if (index < 0 || index >= elements.size()) {
            return null;
        }
        return elements.get(index);
    }

    private List<ReaderElement> load(int chapterNum) throws PageLoadException {
        List<ReaderElement> list = chapters.get(chapterNum);
        if (list != null) {
            return list;
        }
        // A cached list is returned before this path is touched, so a chapter file that has
        // changed is only read again after invalidate or eviction.
        File file = new File(AppConstants.BOOK_PATH + bookId + "/" + bookId + "_" + chapterNum + ".TDZ");
        if (!file.exists()) {
            return null;
        }
        char[] text = GzipTextLoader.readCompressedText(file);
        list = new ArrayList<ReaderElement>(text.length);
        for (char c : text) {
            // Carriage returns and byte-order marks are dropped, so element indexes count only the
            // remaining characters.
            if (c == '\r' || c == '\uFEFF') {
                continue;
            }
            CharElement element = new CharElement();
            element.setCharacter(c);
            list.add(element);
        }
        if (chapters.size() >= CACHED_CHAPTERS) {
            // LinkedHashMap iterates in insertion order and get does not reorder it, so the
            // chapter loaded longest ago is removed even if it was read a moment ago.
            chapters.remove(chapters.keySet().iterator().next());
        }
        chapters.put(chapterNum, list);
        return list;
    }
}
