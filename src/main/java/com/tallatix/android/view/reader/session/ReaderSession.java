package com.tallatix.android.view.reader.session;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tallatix.android.common.database.BookDatabaseHelper;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.BookmarkDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.android.view.reader.layout.source.PageSource;
import com.tallatix.android.view.reader.paging.PageLoader;

import java.util.Collections;

/**
 * The open book of the reader: its BookInfo, and the three-page window of PageLoader laid out from
 * the cached chapter files. BookActivity and its helpers reach it as getReaderController().
 */
public class ReaderSession extends PageLoader {
    private final BookActivity activity;
    private BookInfo bookInfo;

    public ReaderSession(BookActivity activity) {
        this.activity = activity;
        setActivity(activity);
        setPageSource(new PageSource());
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        if (bookInfo != null) {
            setBookInfo(bookInfo.getBookId(), bookInfo.getBookName());
            getPageSource().setBookId(bookInfo.getBookId());
        }
    }

    /**
     * Stores the book's fields, when the book is on the shelf.
     */
    public void saveBookInfo() {
        if (bookInfo == null) {
            return;
        }
        BookShelfDao dao = new BookShelfDao();
        if (dao.queryBookById(bookInfo.getBookId()) != null) {
            dao.upsertBooks(Collections.singletonList(bookInfo), true);
        }
    }

    /**
     * Lays out the chapter at its offset (or its last page when gotoEnd is set) and its
     * neighbours. The callback gets null when the page is ready, or the exception.
     */
    public void openChapter(BookInfo bookInfo, ChapterInfo chapterInfo, boolean gotoEnd, CallBackInterface callBack) {
        setBookInfo(bookInfo);
        if (getReaderView() == null) {
            setReaderView(activity.getBookRenderer());
        }
        ChapterInfo chapter = chapterInfo.cloneChapterinfo();
        chapter.setBookID(bookInfo.getBookId());
        getPageSource().invalidate(chapter.getChapterNum());
        setChapterInfo(chapter);
        setCallBack(callBack);
        try {
            loadChapter(gotoEnd);
        } catch (Exception e) {
            if (callBack != null) {
                callBack.callBack(e);
            }
        }
    }

    /**
     * Lays the current page out again at its place, after a settings change. Before a chapter is
     * open there is no page to lay out.
     */
    public void reload() throws Exception {
        if (getReaderView() == null) {
            setReaderView(activity.getBookRenderer());
        }
        PageInfo page = getCurrentPage();
        if (page == null || page.getChapter() == null) {
            return;
        }
        setChapterInfo(page.getChapter().cloneChapterinfo());
        loadChapter(false);
    }

    public boolean isFirstPage() {
        return getPrevPage() == null;
    }

    /**
     * The current page ends its chapter (the reader's chapter-end advert and end page check this, then read the
     * next chapter from the next page).
     */
    public boolean isLastPage() {
        return getCurrentPage() == null || getCurrentPage().isChapterEnd();
    }

    /**
     * Toggles the current page's bookmark: true (the page has one) removes the bookmarks within
     * the page, false adds one at the page's start. Then the page's bookmark flag is refreshed.
     */
    public void updateBookmark(boolean remove) {
        PageInfo page = getCurrentPage();
        if (page == null || page.getChapter() == null) {
            return;
        }
        ChapterInfo chapter = page.getChapter();
        String bookId = page.getBookId();
        BookDatabaseHelper.lockDatabase();
        SQLiteDatabase db = null;
        try {
            db = BookDatabaseHelper.getInstance().getWritableDatabase();
            if (!remove) {
                ContentValues values = new ContentValues();
                values.put("bookId", bookId);
                values.put("chapterId", chapter.getChapterId());
                values.put("chapterNum", String.valueOf(chapter.getChapterNum()));
                values.put("offset", chapter.getChapterOffset());
                db.insert(BookmarkDao.tableName, null, values);
            } else {
                db.delete(BookmarkDao.tableName, "bookId=? and chapterNum=? and offset>=? and offset<?",
                        new String[] { bookId, String.valueOf(chapter.getChapterNum()),
                                String.valueOf(chapter.getChapterOffset()),
                                String.valueOf(chapter.getChapterOffset() + page.getStartOffset()) });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BookDatabaseHelper.getInstance().closeDatabase(db);
            BookDatabaseHelper.unlockDatabase();
        }
        page.checkCache();
    }

    /**
     * Stores a chapter's flag and sets it on the open chapter when it is the same one.
     */
    public void updateChapterFlag(ChapterInfo chapterInfo, int flag) {
        if (chapterInfo == null) {
            return;
        }
        String bookId = bookInfo != null ? bookInfo.getBookId() : chapterInfo.getBookID();
        new ChapterDao().updateFlag(bookId, chapterInfo.getChapterNum(), flag);
        if (getChapterInfo() != null && getChapterInfo().getChapterNum() == chapterInfo.getChapterNum()) {
            getChapterInfo().setFlag(flag);
        }
    }
}
