package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.PopupWindow;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.android.view.reader.session.ReaderSession;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

/**
 * Reading a downloaded chapter: the reader opens a shelf book whose chapter file is cached as a
 * .TDZ and lays its text out into the current page and the next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityChapterFileTest {

    /** The .TDZ layout the chapter host serves (stubs/server tdz()): header, then GZIP of UTF-16LE. */
    static void writeTdz(File file, String text, boolean cutShort) throws Exception {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(text.getBytes(StandardCharsets.UTF_16LE));
        }
        byte[] data = gz.toByteArray();
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write("TDZ\0".getBytes(StandardCharsets.ISO_8859_1));
            out.write(new byte[]{1, 0, 0, 0});
            out.write(new byte[]{4, 0, 0, 0, 0, 0, 0, 0});
            out.write("TDZ1".getBytes(StandardCharsets.ISO_8859_1));
            out.write(new byte[8]);
            out.write(new byte[]{0, 0x20, 0, 0, 0, 0, 0, 0});
            out.write(data, 0, cutShort ? data.length / 2 : data.length);
        }
    }

    @Test
    public void cachedChapterFileIsLaidOutIntoPages() throws Exception {
        StringBuilder text = new StringBuilder("第一章山雨欲来\n");
        for (int i = 0; i < 120; i++) {
            text.append("夜色渐深，城外的山路上只剩下一盏孤灯在风中摇晃。\n");
        }
        BookActivity activity = openCachedChapter("7001", text.toString(), false, 0);

        ReaderSession session = activity.getReaderController();
        PageInfo current = session.getCurrentPage();
        PageInfo next = session.getNextPage();
        assertNotNull(current);
        assertNotNull(next);
        String body = text.toString().replace("\n", "");
        String first = pageText(current);
        String second = pageText(next);
        assertTrue(first, first.length() > 20 && body.startsWith(first));
        // The next page starts where the current one ends, and the chapter counts its pages.
        assertEquals(current.getStartOffset(), next.getChapter().getChapterOffset());
        assertTrue(second, second.length() > 0 && body.startsWith(first + second));
        assertEquals(1, current.paraStart);
        assertEquals(2, next.paraStart);
        assertTrue(current.paraEnd > 2);
        assertTrue(activity.isBookOpened);
    }

    @Test
    public void savedOffsetResumesMidChapterAndTurningThePageMovesTheWindow() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            text.append("第").append("一二三四五六七八九十".charAt(i % 10)).append("段，雨打芭蕉，声声入耳。\n");
        }
        BookActivity activity = openCachedChapter("7003", text.toString(), false, 40);
        ReaderSession session = activity.getReaderController();
        PageInfo resumed = session.getCurrentPage();
        PageInfo next = session.getNextPage();
        assertEquals(40, resumed.getChapter().getChapterOffset());
        assertTrue(text.substring(40).replace("\n", "").startsWith(pageText(resumed)));

        session.moveToNextPage();

        assertSame(resumed, session.getPrevPage());
        assertSame(next, session.getCurrentPage());
        assertEquals(next.getChapter().getChapterOffset() + next.getStartOffset(),
                session.getNextPage().getChapter().getChapterOffset());
        assertEquals(resumed.paraStart + 2, session.getNextPage().paraStart);
    }

    @Test
    public void theLastPageOfAChapterIsFollowedByTheNextCachedChapter() throws Exception {
        cacheChapter("7004", 2, "第二章\n天亮了。", false);
        BookActivity activity = openCachedChapter("7004", "第一章\n夜深了。", false, 0);
        ReaderSession session = activity.getReaderController();

        PageInfo only = session.getCurrentPage();
        assertEquals("第一章夜深了。", pageText(only));
        // The footer shows paraStart/paraEnd: a one-page chapter is 1/1.
        assertEquals(1, only.paraEnd);
        PageInfo next = session.getNextPage();
        assertEquals(2, next.getChapter().getChapterNum());
        assertEquals(0, next.getChapter().getChapterOffset());
        assertEquals("第二章天亮了。", pageText(next));
        assertEquals(1, next.paraStart);
        // Before chapter 1 comes the cover.
        assertEquals(0, session.getPrevPage().getChapter().getChapterNum());
    }

    @Test
    public void turningBackIntoAChapterLaysItsPagesOutWithoutOverlap() throws Exception {
        String text = "第三章 航海日志\n天亮后，木船搁浅在沙滩上。船舱里只有一本日志，纸页干燥，像昨天才写过。\n"
                + "最后一页写着：灯塔的灯，请替我多亮一晚。\n老周把日志放进抽屉，那天傍晚，他比平常早一个小时点了灯。";
        cacheChapter("7005", 1, text, false);
        cacheChapter("7005", 2, "第四章\n雾散了。", false);
        ReaderSession session = openCachedChapter("7005", 2, 0).getReaderController();

        PageInfo last = session.getPrevPage();
        session.moveToPrevPage();
        PageInfo first = session.getPrevPage();

        assertSame(last, session.getCurrentPage());
        assertEquals(1, last.getChapter().getChapterNum());
        assertEquals("the chapter's two pages", 2, last.paraStart);
        assertEquals(2, last.paraEnd);
        assertEquals(1, first.paraStart);
        // The pages tile the chapter: the first from its start, the last from there to its end.
        assertEquals(0, first.getChapter().getChapterOffset());
        assertEquals(first.getStartOffset(), last.getChapter().getChapterOffset());
        assertEquals(text.length(), last.getChapter().getChapterOffset() + last.getStartOffset());
    }

    @Test
    public void damagedChapterFileIsClearedAndTheErrorPagesRetryOpensItOnceOnTheDeviceAgain() throws Exception {
        BookActivity activity = openCachedChapter("7002", "第一章\n一场大雨。", true, 0);

        assertFalse(activity.isBookOpened);
        assertFalse(new File(AppConstants.BOOK_PATH + "7002/7002_1.TDZ").exists());
        // the error page's retry opens the chapter once it is on the device again
        cacheChapter("7002", 1, "第一章\n一场大雨。", false);
        AppStartTest.tapText(activity, "章节加载失败，点击重试");
        ServerDevice.waitFor(() -> activity.getReaderController().getCurrentPage() != null);
        assertEquals("第一章一场大雨。", pageText(activity.getReaderController().getCurrentPage()));
    }

    @Test
    public void theFirstReadingsGuideClosesAtATouchOnTheScreensMiddle() throws Exception {
        BookActivity activity = openCachedChapter("7006", "第一章\n夜深了。", false, 0);
        // the reader's window gets focus, as on a device: the guide shows over it
        ((ShadowViewRootImpl) Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        // Frames come only as the clock moves from here: the guide's endless rings (which start once its hand has
        // moved, also on the closed guide) would otherwise keep the test device's looper busy for ever.
        ShadowChoreographer.setPaused(true);
        AppStartTest.tap(guide.getContentView());
        assertFalse(guide.isShowing());
    }

    /** A shelf book with chapter 1 cached, opened as AppDialogHelper.openBookReader starts the reader. */
    public static BookActivity openCachedChapter(String bookId, String text, boolean cutShort, int offset) throws Exception {
        cacheChapter(bookId, 1, text, cutShort);
        return openCachedChapter(bookId, 1, offset);
    }

    /** The shelf book opened at its cached chapter num. */
    static BookActivity openCachedChapter(String bookId, int num, int offset) throws Exception {
        BookInfo book = new BookInfo();
        book.setBookId(bookId);
        book.setBookName("山雨");
        book.setChapterInfo(new ChapterDao().getChapter(bookId, num));
        new BookShelfDao().upsertBooks(Collections.singletonList(book), false);

        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putInt("chapterNum", num);
        bundle.putString("chapterID", "c" + num);
        bundle.putInt("offset", offset);
        bundle.putInt("chapterTotalSize", 2);
        // The reader is opened over the main screen (else BaseActivity redirects to it), and
        // BaseActivity finishes pages the storage and phone permissions are not granted to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class);
        intent.putExtra("BookActivity", bundle);
        return Robolectric.buildActivity(BookActivity.class, intent).setup().get();
    }

    /** A downloaded chapter: its directory row and its .TDZ file (UserActions.saveChapterFile). */
    static void cacheChapter(String bookId, int num, String text, boolean cutShort) throws Exception {
        writeTdz(new File(AppConstants.BOOK_PATH + bookId + "/" + bookId + "_" + num + ".TDZ"), text, cutShort);
        ChapterInfo chapter = new ChapterInfo();
        chapter.setBookID(bookId);
        chapter.setChapterId("c" + num);
        chapter.setChapterName("第" + num + "章");
        chapter.setChapterNum(num);
        new ChapterDao().saveChapters(Collections.singletonList(chapter), true);
    }

    static String pageText(PageInfo page) {
        StringBuilder s = new StringBuilder();
        for (Object line : page.getLines()) {
            s.append(line.toString());
        }
        return s.toString();
    }
}
