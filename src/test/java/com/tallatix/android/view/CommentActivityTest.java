/*
 * Signs in, then posts comments on book 1001 through CommentActivity and checks the results on
 * BookInfoActivity's comment list. comment opens the comment page from ReadingHistoryActivity.
 * send builds the CommentActivity that page started, types the text, taps send and waits for it to
 * finish. firstComment opens a fresh book page each time and returns the top comment after
 * checking that its reply line matches its reply count. Because send takes the next started
 * activity from the given page, each intercept or open call must come right before the send that
 * consumes its intent.
 */
package com.tallatix.android.view;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.json.CommentInfo;
import com.tallatix.android.view.account.ReadingHistoryActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.bookstore.BookInfoActivityTest;
import com.tallatix.android.view.browser.UrlInterceptor;
import com.tallatix.android.view.homepage.bookstore.ExploreFragmentAdvertTest;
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
import org.robolectric.annotation.GraphicsMode;

/**
 * A comment, then a reply to it from the comment page's "tadu:addChildComment" link: the book page counts the reply under the comment;
 * a tap on a comment's like count on the book page likes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void aReplyIsCountedUnderItsComment() throws Exception {
        BaseActivity page = comment("守夜人的故事很好看");
        CommentInfo comment = firstComment();
        assertEquals(0, comment.getReplyCount());

        // Intercepting the link on the same page starts a CommentActivity for a reply to that
        // comment id. The send below picks up that intent.
        UrlInterceptor.intercept(page, "tadu:addChildComment?bookId=1001&commentId=" + comment.getCommentId(), null);
        send(page, "同意，结尾很动人");
        // firstComment builds a new book page, so the count is fetched again rather than read from
        // the earlier list.
        assertEquals(1, firstComment().getReplyCount());
    }

    @Test
    public void aTapOnTheLikeCountSendsTheLike() throws Exception {
        comment("守夜人的故事很好看");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra(BookInfoActivity.BOOK_ID, "1001");
        BookInfoActivity book = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        ListView list = book.findViewById(R.id.book_info_comment_lv);
        waitFor(() -> list.getChildCount() > 0);
        View count = list.getChildAt(0).findViewById(R.id.comment_zan_count);
        // Drags the window up 80 pixels at a time, at most 20 times, until the like count is on
        // screen, so the tap lands on the view itself.
        for (int i = 0; i < 20 && !BookInfoActivityTest.onScreen(count); i++) AppStartTest.drag(book.getWindow().getDecorView(), 0, -80);
        tap(count);
        // Waits until the server log shows the like request, so the server has the like before the
        // comment is read again.
        waitFor(() -> ExploreFragmentAdvertTest.serverLog().contains("/ci/comment/like/zan"));
        assertEquals(1, firstComment().getZanCount());
    }

    /** Signed in, the user comments on 1001 from the comment page; returns the page it was opened from. */
    private static BaseActivity comment(String text) throws Exception {
        // Starts sign-in; the wait below holds until the session helper has a session id, so the
        // comment is posted as a signed-in user.
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        // Only created and started: the page is needed to launch the comment page from, and its
        // started-activity queue is what send reads.
        BaseActivity page = Robolectric.buildActivity(ReadingHistoryActivity.class).create().start().get();
        // Starts the comment page for book 1001 from this page; the third argument is left null.
        AppDialogHelper.openCommentPage(page, "1001", null);
        send(page, text);
        return page;
    }

    /**
     * Consumes the next activity the given page started, so it fails if that page started nothing
     * since the last read.
     */
    private static void send(BaseActivity from, String text) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup runs the whole lifecycle, so the input and button views exist before text is
        // entered.
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.dialog_comment_layout_et_mycomt)).setText(text);
        tap(activity.findViewById(R.id.dialog_comment_layout_btn_down));
        // Waiting for the activity to finish keeps the next read of the book page from seeing the
        // list as it was before the send.
        waitFor(activity::isFinishing);
    }

    private static CommentInfo firstComment() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra(BookInfoActivity.BOOK_ID, "1001");
        ListView list = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get().findViewById(R.id.book_info_comment_lv);
        // The list's adapter is filled after the book page loads its comments, so the wait covers
        // both a missing adapter and an empty one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        CommentInfo comment = (CommentInfo) list.getAdapter().getItem(0);
        // getView with no convertView builds row 0 afresh, so its reply text is read without
        // laying out the list. For example, a comment with 1 reply must read "1人回复".
        TextView replies = list.getAdapter().getView(0, null, list).findViewById(R.id.comment_reply);
        assertEquals(comment.getReplyCount() + "人回复", replies.getText().toString());
        return comment;
    }
}
