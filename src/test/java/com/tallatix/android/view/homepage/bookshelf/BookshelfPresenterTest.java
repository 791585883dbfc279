/*
 * Exercises shelf editing in one test. Books are put on the shelf through the BookshelfManager
 * singleton, one is deleted through the presenter, and the remaining books are then gathered into
 * a new folder. Each check reads both the manager's in-memory lists and the database, through a
 * fresh BookShelfDao each time, so it covers both places the presenter's calls are expected to
 * change. The presenter is built after the books are added, and the manager assertions that follow
 * its calls rely on the two seeing the same state.
 */
package com.tallatix.android.view.homepage.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.view.bookshelf.manager.BookshelfManager;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Shelf editing through the presenter: deleting a book, and gathering the selected books into a folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class BookshelfPresenterTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    /**
     * Builds a BookInfo with only the id and name set; every other field keeps whatever BookInfo's
     * constructor gives it.
     */
    static BookInfo book(String id, String name) {
        BookInfo b = new BookInfo();
        b.setBookId(id);
        b.setBookName(name);
        return b;
    }

    @Test
    public void deletesABookAndFoldsSelectedBooksIntoAFolder() {
        BookshelfManager manager = BookshelfManager.getInstance();
        // Three books are added here, and the count check below expects exactly those three.
        manager.addBooks(Arrays.asList(book("1001", "灯塔守夜人"), book("1003", "御风少年"), book("1004", "钟表匠的女儿")), null);
        BookshelfPresenter presenter = new BookshelfPresenter(null);
        assertEquals(3, manager.getBooks().size());

        // indexOf locates id 1001 in getBooks(), so the presenter receives the manager's own
        // BookInfo object rather than a new one from book().
        presenter.deleteBooks(Collections.singletonList(manager.getBooks().get(manager.indexOf("1001"))));
        assertNull(new BookShelfDao().queryBookById("1001"));
        assertNotNull(new BookShelfDao().queryBookById("1003"));
        assertEquals(2, manager.getBooks().size());

        // With everything selected, both remaining books (1003 and 1004) go into the folder, which
        // is why the folder must then hold 2.
        presenter.setCheckAll(true);
        presenter.createFolder("武侠");
        assertTrue(presenter.hasFolderName("武侠"));
        List<BookShelfFolderInfo> folders = manager.getFolders();
        assertEquals(1, folders.size());
        assertEquals("武侠", folders.get(0).getFolderName());
        assertEquals(2, folders.get(0).getBookInfos().size());
        // The folder id stored on book 1003's database row must equal the manager's folder id,
        // which ties the in-memory folder to the stored one.
        assertEquals(folders.get(0).getFolderId(), new BookShelfDao().queryBookById("1003").getFolderId());
    }
}
