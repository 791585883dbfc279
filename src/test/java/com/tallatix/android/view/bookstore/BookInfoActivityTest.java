package com.tallatix.android.view.bookstore;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The book page loads a book from the stand-in server and "加入书架" puts it on the shelf. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class BookInfoActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void opensTheServersBookAndAddsItToTheShelf() throws Exception {
        assertNull(new BookShelfDao().queryBookById("1002"));
        TDMainActivity.destroyed = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra(BookInfoActivity.BOOK_ID, "1002");
        BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        waitFor(() -> activity.bookInfoData != null && activity.bookInfoData.getBookInfo() != null);
        assertNotNull("book info not loaded", activity.bookInfoData);
        assertEquals("1002", activity.bookInfoData.getBookInfo().getId());
        assertEquals("加入书架", activity.addBookstoreView.getText().toString());

        activity.findViewById(R.id.book_info_add_bookstore).performClick();
        waitFor(() -> new BookShelfDao().queryBookById("1002") != null);
        assertNotNull("book not on the shelf", new BookShelfDao().queryBookById("1002"));
        waitFor(() -> "已在书架".contentEquals(activity.addBookstoreView.getText()));
        assertEquals("已在书架", activity.addBookstoreView.getText().toString());
        assertEquals(1, activity.getBookshelfStatus("1002"));
    }
}
