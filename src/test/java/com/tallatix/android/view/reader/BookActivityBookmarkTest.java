package com.tallatix.android.view.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.common.database.BookmarkDao;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.view.reader.draw.PageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        BookActivity activity = BookActivityChapterFileTest.openCachedChapter("7101", text.toString(), false, 30);
        PageInfo page = activity.getReaderController().getCurrentPage();
        assertFalse(page.isCached());

        activity.toggleBookmark(true);

        List<BookMarkInfo> marks = new BookmarkDao().queryByBookId("7101");
        assertEquals(1, marks.size());
        assertEquals(1, marks.get(0).getChapterNum());
        assertEquals("c1", marks.get(0).getChapterID());
        assertEquals(30, marks.get(0).getOffset());
        assertTrue("the page shows its bookmark", activity.getReaderController().getCurrentPage().isCached());

        activity.toggleBookmark(true);

        assertTrue(new BookmarkDao().queryByBookId("7101").isEmpty());
        assertFalse(activity.getReaderController().getCurrentPage().isCached());
    }
}
