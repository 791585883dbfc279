/*
 * Supplies laid-out text lines to a vertically scrolling reader from a small cache of parsed
 * chapters. setBook opens the book and resets the cache. loadChapter either reports a ready
 * chapter at once or starts a thread that adds it and tries to preload the chapters on either
 * side. Results go out as a PageStateEvent on EventBus, 0 after success and 1 after failure.
 * getNextLines and getPreviousLines walk a chapter's lines, cross into the neighbouring chapter
 * and give each line a top coordinate. PageCache is the shared state, and its synchronized methods
 * and loadChapter's clearing block all lock the same cache object.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.view.reader.font.PageLoadException;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PageProvider implements PageSource, Thread.UncaughtExceptionHandler {

    /**
     * At most three chapters' pages are held, because 3 becomes the LruPageMap limit.
     */
    PageCache cache = new PageCache(3);
    private final Thread.UncaughtExceptionHandler previousHandler;

    public PageProvider() {
        // This installs itself as the process-wide default uncaught-exception handler each time an
        // instance is built, and passes every exception on to the handler that was there before.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // If an earlier PageProvider is installed, its saved handler is reused, so building
        // several providers still forwards straight to the first non-provider handler instead of
        // through each instance.
        previousHandler = current instanceof PageProvider ? ((PageProvider) current).previousHandler : current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The trace is always printed, and the earlier handler then runs if one existed.
        ex.printStackTrace();
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    @Override
    public void setBook(Book book) {
        // A null book is ignored. If open throws, resetBook is skipped, so the cache keeps the
        // previous book and listeners get state 1.
        if (null != book) {
            try {
                book.open();
                cache.resetBook(book);
            } catch (Exception e) {
                postLoadEvent(1);
            }
        }
    }

    @Override
    public int getLineOffset(int chapterIdx, int lineIdx) {
        // getPage by index only finds chapters already registered in the cache, so an unknown
        // chapter gives offset 0.
        ChapterPage page = cache.getPage(chapterIdx);
        return page != null ? page.getLineOffset(lineIdx) : 0;
    }

    @Override
    public int getLineCount(Chapter ch) {
        return cache.getPage(ch) == null ? 0 : cache.getPage(ch).getLineCount();
    }

    @Override
    public Line getLine(int chapterId, int lineIdx) {
        try {
            // Any failure, such as getPage returning null for an unregistered chapter, is printed
            // and reported as a null line.
            return cache.getPage(chapterId).getLine(lineIdx);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public void applySettings(BookSettingInfo bookSettingInfo) {
        if (bookSettingInfo != null) {
            ReaderLayoutConfig.getInstance().applySettings(bookSettingInfo);

        }
        // Pages are marked stale even when no settings are given, and getPage and loadChapter both
        // check that flag before they treat a page as ready.
        cache.markStale();
    }

    @Override
    public int getChapterCount() {
        // setBook must have succeeded first, because PageCache reads the count from its book.
        return cache.getChapterCount();
    }

    @Override
    public void loadChapter(Chapter ch) {
        ChapterPage page = cache.getPage(ch);
        // A cached page built from a chapter in a different state makes every cached page and
        // chapter get dropped, and the page is rebuilt from ch.
        if (page != null && page.chapter.getState() != ch.getState()) {
            synchronized (cache) {
                cache.pages.clear();
                cache.chapters.clear();
            }
            page = cache.getPage(ch);
        }
        // In state 2 the new Chapter object is attached and paginated at once, and a pagination
        // failure is only printed.
        if (page != null && ch.getState() == 2) {
            page.setChapter(ch);
            try {
                page.paginate();
            } catch (PageLoadException e) {
                e.printStackTrace();
            }
        }
        // A page that is not stale and has lines means the chapter is ready, so state 0 is posted
        // and no thread is started.
        if (page != null && !page.stale && page.getLineCount() != 0) {
            postLoadEvent(0);
            return;
        }
        // Each call gets its own task object, so overlapping calls keep their own chapter field.
        PageLoadTask task = new PageLoadTask();
        task.chapter = ch;
        new Thread(task).start();
    }

    @Override
    public List<Line> getNextLines(Line fromLine, boolean including) {
        List<Line> result = new ArrayList<Line>();
        if (fromLine != null) {
            ChapterPage page1 = cache.getPage(fromLine.getChapter().index);
            int lineTop = 0;
            int start = fromLine.lineIndex + 1;
            if (including) {
                start = fromLine.lineIndex;
            } else {
                lineTop = 0;
            }
            Line line = fromLine;
            for (int i = start; i < page1.getLineCount(); i++) {
                line = page1.getLine(i);
                line.setTop(lineTop);
                lineTop += line.height;
                if (line.isChapterEnd()) {
                    break;
                } else if (!line.isChapterStart()) {
                    result.add(line);
                }
            }
            // Continue into the next chapter unless this chapter's end was reached with lines collected
            if (!line.isChapterEnd() || result.size() == 0) {
                // The next chapter must already be registered at index+1. Without it, the lines
                // gathered so far are returned. With it, tops continue from where the first
                // chapter left off.
                ChapterPage page2 = cache.getPage(line.getChapter().index + 1);
                if (page2 == null) {
                    return result;
                }
                for (int i = 0; i < page2.getLineCount(); i++) {
                    Line nextLine = page2.getLine(i);
                    nextLine.setTop(lineTop);
                    lineTop += nextLine.height;
                    if (nextLine.isChapterEnd()) {
                        return result;
                    } else if (!nextLine.isChapterStart()) {
                        result.add(nextLine);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public List<Line> getPreviousLines(Line fromLine) {
        List<Line> result = new ArrayList<Line>();
        ChapterPage curPage = cache.getPage(fromLine.getChapter().index);
        int bottom = ReaderLayoutConfig.getInstance().contentHeight;
        int end = fromLine.lineIndex - 1;
        Line pl = fromLine;
        for (int i = end; i >= 0; i--) {
            pl = curPage.getLine(i);
            bottom -= pl.height;
            pl.setTop(bottom);
            if (pl.isChapterStart()) {
                break;
            }
            result.add(pl);
        }
        // The walk moves into the previous chapter when it ran past index 0 without a start
        // marker, or met the marker before collecting anything. A missing previous chapter just
        // ends the list.
        if (!pl.isChapterStart() || result.size() == 0) {
            ChapterPage prevPage = cache.getPage(pl.getChapter().index - 1);
            if (prevPage != null) {
                int toLine = prevPage.getLineCount();
                for (int i = toLine - 1; i >= 0; i--) {
                    pl = prevPage.getLine(i);
                    bottom -= pl.height;
                    pl.setTop(bottom);
                    if (pl.isChapterStart()) {
                        break;
                    }
                    result.add(pl);
                }
            }
        }
        Collections.reverse(result);
        return result;
    }

    /**
     * Each task runs on its own thread: it registers the chapter, posts 0 or 1, then preloads the
     * chapters on both sides even if the add failed.
     */
    class PageLoadTask implements Runnable {
        Chapter chapter;

        @Override
        public void run() {
            try {
                cache.addChapter(chapter);
                postLoadEvent(0);
            } catch (PageLoadException e) {
                postLoadEvent(1);
            }
            // preloadChapter ignores indices outside 0 to count-1, so chapter 0 skips its previous
            // side and the last chapter skips its next.
            cache.preloadChapter(chapter.index - 1);
            cache.preloadChapter(chapter.index + 1);
        }


    }

    private void postLoadEvent(int state) {
        EventBus.getDefault().post(new PageStateEvent(state));
    }

    /**
     * A registry of Chapter objects keyed by index sits beside the bounded page map, and every
     * lookup by index goes through that registry first.
     */
    static class PageCache {
        LinkedHashMap<Integer, ChapterPage> pages;
        /**
         * The registry is not bounded. A chapter whose page was evicted stays registered, so
         * getPage(int) can rebuild the page through addChapter.
         */
        SparseArray<Chapter> chapters = new SparseArray<Chapter>();

        Book book;

        PageCache(final int maxSize) {
            this.pages = new LruPageMap(this, 6, 0.75f, true, maxSize);
        }

        synchronized void markStale() {
            Iterator<Map.Entry<Integer, ChapterPage>> iter = pages.entrySet().iterator();
            while (iter.hasNext()) {
                iter.next().getValue().stale = true;
            }
        }

        synchronized void resetBook(Book book) {
            pages.clear();
            chapters.clear();
            this.book = book;
        }

        int getChapterCount() {
            return book.getChapterCount();
        }

        synchronized Chapter getChapter(int cid) {
            return chapters.get(cid);
        }

        synchronized ChapterPage getPage(int cid) {
            // An unregistered index yields null, because getPage(Chapter) returns null for a null
            // chapter.
            return getPage(chapters.get(cid));
        }

        synchronized ChapterPage getPage(Chapter ch) {
            ChapterPage result = null;
            if (ch == null) {
                return null;
            }
            // A missing page is built on demand. If building fails, the error is printed and null
            // is returned.
            result = pages.get(ch.index);
            if (result == null) {
                try {
                    this.addChapter(ch);
                    result = pages.get(ch.index);
                } catch (PageLoadException e) {
                    e.printStackTrace();
                }
            } else if (result.getContent() == null || result.stale) {
                if (result.chapter.getState() != 2 && result.chapter.getState() != 3) {
                    try {
                        result.paginate();
                    } catch (PageLoadException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        synchronized void addChapter(Chapter ch) throws PageLoadException {
            if (ch == null) {
                return;
            }
            // The first Chapter registered for an index is kept, and a later one with the same
            // index does not replace it. The same holds for pages.
            if (chapters.get(ch.index) == null) {
                chapters.put(ch.index, ch);
            }
            if (!pages.containsKey(ch.index)) {
                // If building the ChapterPage throws, the chapter stays registered without a page,
                // and a later getPage tries the build again.
                ChapterPage pg = new ChapterPage(book, ch);
                pages.put(ch.index, pg);
            }
        }

        synchronized void preloadChapter(int chapterIdx) {
            if (chapterIdx < 0 || chapterIdx >= getChapterCount()) {
                return;
            }
            // When book.path is empty, the chapter must already be registered. Otherwise a
            // placeholder Chapter is built for the index. A null lookup makes addChapter return
            // without doing anything.
            Chapter ch = TextUtils.isEmpty(book.path) ? chapters
                    .get(chapterIdx) : new Chapter("", chapterIdx,
                    "");
            try {
                addChapter(ch);
            } catch (PageLoadException e) {
                e.printStackTrace();
            }
        }

    }
}
