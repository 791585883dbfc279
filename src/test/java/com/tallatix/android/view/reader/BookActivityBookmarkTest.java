/*
 * Drives the reader's bookmark toggle and its more menu on chapters written to the device. It
 * checks the saved bookmark rows through a fresh BookmarkDao each time, and the current page's
 * isCached flag. It then checks each more-menu entry's size, word and icon, and what tapping it
 * opens.
 */
package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.database.BookmarkDao;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.customControls.SharePopupWindow;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.mitaoread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The reader's bookmark toggle: the first toggle on a page saves a bookmark at the page's start,
 * which the book's bookmark list (BookmarkDao) then holds and the page shows; the second removes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityBookmarkTest {

    @Test
    public void togglingTheBookmarkAddsThePageToTheListAndTogglingAgainRemovesIt() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            text.append("第").append(i).append("段，雨打芭蕉，声声入耳。\n");
        }
        // Offset 30 opens the chapter mid-text, so the saved bookmark's offset can be told apart
        // from 0.
        BookActivity activity = BookActivityChapterFileTest.openCachedChapter("7101", text.toString(), false, 30);
        PageInfo page = activity.getReaderController().getCurrentPage();
        assertFalse(page.isCached());

        activity.toggleBookmark(true);

        List<BookMarkInfo> marks = new BookmarkDao().queryByBookId("7101");
        assertEquals(1, marks.size());
        assertEquals(1, marks.get(0).getChapterNum());
        assertEquals("c1", marks.get(0).getChapterID());
        // The page's start is the resume offset of 30.
        assertEquals(30, marks.get(0).getOffset());
        assertTrue("the page shows its bookmark", activity.getReaderController().getCurrentPage().isCached());

        activity.toggleBookmark(true);

        // Each query reads the database afresh, so it sees the removal.
        assertTrue(new BookmarkDao().queryByBookId("7101").isEmpty());
        assertFalse(activity.getReaderController().getCurrentPage().isCached());
    }

    @Test
    public void theMoreMenusEntriesShowTheirWordsAndOpenWhatTheyName() throws Exception {
        BookActivity reader = BookActivityChapterFileTest.openCachedChapter("7102", "第一章\n夜深了。", false, 0);
        View more = openMoreMenu(reader);
        int[] entries = {R.id.book_menubar_top_more_share, R.id.book_menubar_top_more_bookmark,
                R.id.book_menubar_top_more_bookdetail, R.id.book_menubar_top_more_chapterError};
        String[] words = {"分享", "添加书签", "书籍详情", "章节报错"};
        for (int i = 0; i < entries.length; i++) {
            ViewGroup entry = more.findViewById(entries[i]);
            // A minimum of 40 dp, converted to pixels: at density 2.0 that is 80 px.
            assertTrue(words[i] + " is a finger high", entry.getHeight() >= 40 * entry.getResources().getDisplayMetrics().density);
            // The entry's layout is taken as icon at child 0 and word at child 1.
            assertEquals(words[i], ((TextView) entry.getChildAt(1)).getText().toString());
            assertTrue(words[i] + " has its icon", ((ImageView) entry.getChildAt(0)).getDrawable() != null);
        }

        tap(more.findViewById(R.id.book_menubar_top_more_bookmark));
        // Runs work posted to the main looper before the database is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new BookmarkDao().queryByBookId("7102").size());
        // The menu is opened again for each entry, so each tap lands on a newly shown popup.
        tap(openMoreMenu(reader).findViewById(R.id.book_menubar_top_more_share));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopupWindow);
        tap(openMoreMenu(reader).findViewById(R.id.book_menubar_top_more_bookdetail));
        // Pops the recorded start intent. It would be null if the tap started nothing.
        Intent detail = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7102", detail.getStringExtra("bookId"));
    }

    /** The reader's menu, then its top bar's more button: the more menu's content. */
    static View openMoreMenu(BookActivity reader) {
        reader.getReaderMenu().showMenu(false);
        tap(reader.getReaderMenu().getMenuDialog().findViewById(R.id.book_menubar_top_layout_more));
        // Lets the popup be shown before the latest popup window is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
