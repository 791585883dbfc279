/*
 * Both tests open server book 1001 in the reader, open the catalog from the reader menu's first
 * bottom button, and build MyDirMarkActivity by hand from the intent the reader started. The first
 * test reads the chapter list's third row, then checks that tapping it moves the reader to chapter
 * 3 and finishes the catalog. The second test sets a bookmark in the reader and switches the
 * catalog's pager to the bookmark page. It then deletes the bookmark through its long-press menu
 * and checks the database afterwards.
 */
package com.tallatix.android.view.listPage;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.database.BookmarkDao;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.BookActivityRedPacketTest;
import com.tallatix.android.view.reader.view.BasePageViewOrderPageTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The reader's catalog lists the server's chapters by their titles and the book's bookmarks; a tapped chapter opens in the reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyDirMarkActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void theCatalogShowsChapterTitlesAndATapOpensTheChapter() throws Exception {
        BookActivity reader = BasePageViewOrderPageTest.openServerBook("1001", 1);
        reader.getReaderMenu().showMenu(false);
        // The start request from this button is read back from the reader's shadow on the next
        // line.
        tap(reader.getReaderMenu().getMenuDialog().findViewById(R.id.book_menubar_bottom_layout_ib_0));
        MyDirMarkActivity catalog = Robolectric.buildActivity(MyDirMarkActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        ListView list = catalog.findViewById(R.id.dirfragment_layout_lv);
        // Four rows must be laid out before index 2 is read; with rows starting at 0, index 2 is
        // the third chapter.
        waitFor(() -> list.getChildCount() == 4);

        assertEquals("第三章 航海日志", ((TextView) list.getChildAt(2).findViewById(R.id.dirfragment_item_name)).getText().toString());
        tap(list.getChildAt(2));
        // The reader's chapter changes after the tap, so the chapter number is polled until it
        // reaches 3.
        waitFor(() -> reader.getReaderController().getCurrentPage().getChapter().getChapterNum() == 3);

        assertEquals(3, reader.getReaderController().getCurrentPage().getChapter().getChapterNum());
        // Picking a chapter also closes the catalog, returning to the reader.
        assertTrue(catalog.isFinishing());
    }

    @Test
    public void aBookmarkListedInTheCatalogIsDeletedFromItsMenu() throws Exception {
        BookActivity reader = BasePageViewOrderPageTest.openServerBook("1001", 2);
        BookActivityRedPacketTest.closeRedPacket();
        // The bookmark goes on the reader's current page, and the catalog later expects it titled
        // 第2章.
        reader.toggleBookmark(true);
        reader.getReaderMenu().showMenu(false);
        tap(reader.getReaderMenu().getMenuDialog().findViewById(R.id.book_menubar_bottom_layout_ib_0));
        MyDirMarkActivity catalog = Robolectric.buildActivity(MyDirMarkActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        ((ViewPager) catalog.findViewById(R.id.mydirectorymark_layout_viewpager)).setCurrentItem(1);
        // Page 1 of the pager is the bookmark list. 300 ms of looper time lets the page switch and
        // the list's layout run before its first row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView marks = catalog.findViewById(R.id.markfragment_layout_lv);
        assertEquals("第2章", ((TextView) marks.getChildAt(0).findViewById(R.id.markfragment_item_title)).getText().toString());

        // The long-press brings up the bookmark's menu as a dialog, and its delete row is checked
        // by its label before the tap.
        marks.getChildAt(0).performLongClick();
        TextView delete = ShadowDialog.getLatestDialog().findViewById(R.id.mark_long_item_delete);
        assertEquals("删除书签", delete.getText().toString());
        tap(delete);

        // isEmpty requires that no bookmark at all remains for book 1001, not only the one added
        // here.
        assertTrue(new BookmarkDao().queryByBookId("1001").isEmpty());
    }
}
