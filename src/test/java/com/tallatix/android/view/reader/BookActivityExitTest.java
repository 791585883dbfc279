package com.tallatix.android.view.reader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.mitaoread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The menu's back arrow on a book of the shelf closes the reader and keeps the book on the shelf
 * with its downloaded chapter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityExitTest {

    @Test
    public void backArrowOnAShelfBookKeepsItAndItsChapterFiles() throws Exception {
        BookActivity activity = BookActivityChapterFileTest.openCachedChapter("7301", "第一章\n夜深了。", false, 0);

        activity.getReaderMenu().showMenu(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.book_menubar_top_layout_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertNotNull("the book stays on the shelf", new BookShelfDao().queryBookById("7301"));
        assertTrue("its chapter file stays", new File(AppConstants.BOOK_PATH + "7301/7301_1.TDZ").exists());
    }
}
