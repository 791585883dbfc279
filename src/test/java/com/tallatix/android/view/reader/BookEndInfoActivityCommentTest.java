/*
 * endPage signs in as a visitor, posts two comments on book 1001 through BookCommentApi, then
 * opens BookEndInfoActivity for that book and waits for the later comment to show. opened() reads
 * the next started activity, checks that it is PopBrowserActivity and returns its url extra. One
 * test drags the sideways comment list until 查看更多 shows, taps it, and checks for the comment page
 * address. The other touches the visible centre of the first post row, and its address must carry
 * the comment id of the first comment in the list.
 */
package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.tallatix.android.common.http.call.api.BookCommentApi;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.view.account.PhoneAccountTest;
import com.tallatix.android.view.bookstore.adapter.BookendCommentAdapter;
import com.tallatix.android.view.browser.PopBrowserActivity;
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

/** The book end page of a book with comments: 查看更多 under its comments and a post of the book open their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class BookEndInfoActivityCommentTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    /** The end page of 灯塔守夜人, opened as the reader opens it past the last chapter, once readers commented twice. */
    static BookEndInfoActivity endPage() throws Exception {
        // The visitor account is set up before addComment is called.
        PhoneAccountTest.visitor();
        BookCommentApi comments = ApiClient.getInstance().create(BookCommentApi.class);
        // blockingFirst waits for each post's first result, so both comments are on the server
        // before the end page loads.
        comments.addComment("1001", "", "", "守夜人的故事很好看").blockingFirst();
        comments.addComment("1001", "", "", "结尾很动人").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookEndInfoActivity.class).putExtra("bookId", "1001").putExtra("bookName", "灯塔守夜人");
        BookEndInfoActivity end = Robolectric.buildActivity(BookEndInfoActivity.class, intent).setup().get();
        // Waiting for the later comment's text shows the list has loaded with the new comments.
        waitFor(() -> AppStartTest.visibleText(end).contains("结尾很动人"));
        return end;
    }

    /** The address of the web page the end page opened. */
    static String opened(Activity end) {
        // Robolectric's getNextStartedActivity removes the entry it returns; if nothing was
        // started it returns null, and the next line then throws.
        Intent page = shadowOf(end).getNextStartedActivity();
        assertEquals(PopBrowserActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("url");
    }

    @Test
    public void moreUnderTheCommentsOpensTheBooksCommentPage() throws Exception {
        BookEndInfoActivity end = endPage();
        // Up to five drags of 250 px to the left are made, and the loop stops once 查看更多 is
        // visible.
        for (int i = 0; i < 5 && !AppStartTest.visibleText(end).contains("查看更多"); i++) {
            AppStartTest.drag(end.findViewById(R.id.bookend_comment_lv), -250, 0);   // the comments run sideways
        }
        AppStartTest.tapText(end, "查看更多");
        assertTrue(opened(end).endsWith("/android/bookFriendComment?bookId=1001"));
    }

    @Test
    public void aPostOfTheBookOpensItsPage() throws Exception {
        BookEndInfoActivity end = endPage();
        // Runs pending main-looper tasks before the list's first child row is read.
        shadowOf(Looper.getMainLooper()).idle();
        View post = ((ListView) end.findViewById(R.id.bookend_header_yutang_lv)).getChildAt(0);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns true only if some part of the row is on screen, and it
        // fills shown with that visible part.
        assertTrue("the book's post shows", AppStartTest.visibleText(end).contains("书友圈帖子") && post.getGlobalVisibleRect(shown));
        AppStartTest.touch(post.getRootView(), shown.exactCenterX(), shown.exactCenterY());   // on the part of the row the screen shows
        BookendCommentAdapter comments = (BookendCommentAdapter) ((RecyclerView) end.findViewById(R.id.bookend_comment_lv)).getAdapter();
        // The address must end with the id of the first comment held by the comment list's
        // adapter.
        assertTrue(opened(end).endsWith("/android/comment?commentId=" + comments.getComments().get(0).getCommentId()));
    }
}
