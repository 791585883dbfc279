package com.tallatix.android.view.homepage.bookshelf;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A book read from its page and declined on leaving (不了) is not on the shelf, and the others keep their order. In its own class: the shelf's manager,
 * kept for the JVM, holds the books other tests put on the shelf, and a book it holds leaves without being asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class ShelfDeclinedBookTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void bookReadFromTheBookPageAndDeclinedOnLeavingIsNotOnTheShelf() throws Exception {
        AppStartTest.launch(AppStartTest.presetTitles());
        // the user's own order (as a drag on the shelf leaves it), not the order the books came in
        List<BookInfo> books = new BookShelfDao().queryBooksByPosition();
        java.util.Collections.reverse(books);
        for (int i = 0; i < books.size(); i++) books.get(i).setPosition(i);
        new BookShelfDao().upsertBooks(books, true);
        List<String> order = ShelfEditTest.shelf();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra(BookInfoActivity.BOOK_ID, "1003");
        BookInfoActivity page = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        waitFor(() -> page.findViewById(R.id.book_info_read).isShown());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(page.findViewById(R.id.book_info_read));
        BookActivity reader = (BookActivity) AppStartTest.startNext();
        waitFor(() -> reader.getReaderController().getCurrentPage() != null);
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        shadowOf(Looper.getMainLooper()).idle();
        Dialog asked = ShadowDialog.getShownDialogs().stream().filter(shown -> shown.isShowing()
                && AppStartTest.find(shown.getWindow().getDecorView(), "不了") != null).findFirst().get();
        tap(AppStartTest.find(asked.getWindow().getDecorView(), "不了"));
        assertTrue(reader.isFinishing());
        assertNull("declined, not on the shelf", new BookShelfDao().queryBookById("1003"));
        assertEquals(order, ShelfEditTest.shelf());
    }
}
