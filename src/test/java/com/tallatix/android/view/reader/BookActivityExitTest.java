package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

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
 * with its downloaded chapter; so does BACK, without asking to put the book on the shelf.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityExitTest {

    @Test
    public void backArrowOnAShelfBookKeepsItAndItsChapterFiles() throws Exception {
        BookActivity activity = BookActivityChapterFileTest.openCachedChapter("7301", "第一章\n夜深了。", false, 0);

        activity.getReaderMenu().showMenu(false);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.book_menubar_top_layout_back));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertNotNull("the book stays on the shelf", new BookShelfDao().queryBookById("7301"));
        assertTrue("its chapter file stays", new File(AppConstants.BOOK_PATH + "7301/7301_1.TDZ").exists());
    }

    @Test
    public void backOnAShelfBookClosesTheReaderWithoutAskingToShelveIt() throws Exception {
        // The book of the test above: the shelf's manager, loaded once a run, holds it whichever runs first.
        BookActivity activity = BookActivityChapterFileTest.openCachedChapter("7301", "第一章\n夜深了。", false, 0);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog asked = ShadowDialog.getLatestDialog();
        assertFalse("asked: " + asked, asked != null && asked.isShowing());
        assertTrue(activity.isFinishing());
    }
}
