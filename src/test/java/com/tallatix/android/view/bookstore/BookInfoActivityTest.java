package com.tallatix.android.view.bookstore;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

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
        assertNull(new BookShelfDao().queryBookById("1003"));
        TDMainActivity.destroyed = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra(BookInfoActivity.BOOK_ID, "1003");
        BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        waitFor(() -> activity.bookInfoData != null && activity.bookInfoData.getBookInfo() != null);
        assertNotNull("book info not loaded", activity.bookInfoData);
        assertEquals("1003", activity.bookInfoData.getBookInfo().getId());
        assertEquals("加入书架", activity.addBookstoreView.getText().toString());
        assertEquals("连载至4章", text(activity, R.id.book_info_chapternum));
        assertEquals("最新章节：第四章 第一课", text(activity, R.id.book_info_new_chapter));
        assertEquals("10塔豆/千字", text(activity, R.id.book_info_price));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.book_info_slidingtab)).getChildAt(0);
        assertEquals("相似推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("关联书单", ((TextView) tabs.getChildAt(1)).getText().toString());

        activity.findViewById(R.id.book_info_add_bookstore).performClick();
        waitFor(() -> new BookShelfDao().queryBookById("1003") != null);
        assertNotNull("book not on the shelf", new BookShelfDao().queryBookById("1003"));
        waitFor(() -> "已在书架".contentEquals(activity.addBookstoreView.getText()));
        assertEquals("已在书架", activity.addBookstoreView.getText().toString());
        assertEquals(1, activity.getBookshelfStatus("1003"));
    }

    private static String text(BookInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
