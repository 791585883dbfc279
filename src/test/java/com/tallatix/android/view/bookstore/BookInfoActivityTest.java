/*
 * Drives the book page BookInfoActivity against the server that ServerDevice runs. The first test
 * checks the fields filled for book 1003, that the key views lie fully on screen, that one row of
 * each bottom tab shows, and that adding the book reaches BookShelfDao and changes the button
 * text. The second test opens the tip page through 打赏 as a visitor and expects a low-balance
 * toast. The static helpers tipPage, tip and rowOnScreen are package-visible for
 * BookInfoPaidTipTest and the other tests here, and every position check rests on onScreen's rule.
 */
package com.tallatix.android.view.bookstore;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.tallatix.mitaoread.AppStartTest.capture;
import static com.tallatix.mitaoread.AppStartTest.tapText;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.PhoneAccountTest;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The book page loads a book from the stand-in server and "加入书架" puts it on the shelf; its tabs 相似推荐 and 关联书单
 * show each row's cover with its texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookInfoActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void opensTheServersBookAndAddsItToTheShelf() throws Exception {
        // Book 1003 must start off the shelf; otherwise the non-null check after the tap would
        // pass without the tap doing anything.
        assertNull(new BookShelfDao().queryBookById("1003"));
        TDMainActivity.destroyed = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra(BookInfoActivity.BOOK_ID, "1003");
        BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        // Views are read only once bookInfoData and its book info are set, so the asserts below
        // see the loaded book.
        waitFor(() -> activity.bookInfoData != null && activity.bookInfoData.getBookInfo() != null);
        assertNotNull("book info not loaded", activity.bookInfoData);
        assertEquals("1003", activity.bookInfoData.getBookInfo().getId());
        assertEquals("加入书架", activity.addBookstoreView.getText().toString());
        assertEquals("连载至4章", text(activity, R.id.book_info_chapternum));
        assertEquals("最新章节：第四章 第一课", text(activity, R.id.book_info_new_chapter));
        assertEquals("10塔豆/千字", text(activity, R.id.book_info_price));
        // The first child of the sliding tab is read as the strip holding one TextView per tab, in
        // tab order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.book_info_slidingtab)).getChildAt(0);
        assertEquals("相似推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("关联书单", ((TextView) tabs.getChildAt(1)).getText().toString());
        capture(activity, "book_info");
        // These views must be on screen without any scrolling; the resource entry name in the
        // message tells which view failed.
        for (int id : new int[]{R.id.book_info_name, R.id.book_info_share, R.id.book_info_reward, R.id.book_info_read, R.id.book_info_add_bookstore}) {
            assertTrue(activity.getResources().getResourceEntryName(id), onScreen(activity.findViewById(id)));
        }
        for (int id : new int[]{R.id.book_info_dir_ll, R.id.book_info_write_comment, R.id.book_info_slidingtab}) {
            // Drags with a dy of -80 at most ten times, and stops as soon as the view is fully on
            // screen; after ten drags the assert below decides.
            for (int i = 0; i < 10 && !onScreen(activity.findViewById(id)); i++) AppStartTest.drag(activity.getWindow().getDecorView(), 0, -80);
            assertTrue(activity.getResources().getResourceEntryName(id), onScreen(activity.findViewById(id)));
        }
        capture(activity, "book_info_tabs");
        rowOnScreen(activity, 0, R.id.bookend_similar_cover, R.id.bookend_similar_name, R.id.bookend_similar_author, R.id.bookend_similar_zhuidu);
        // The related tab is selected by its visible title before its row is checked.
        tapText(activity, "关联书单");
        rowOnScreen(activity, 1, R.id.bookend_related_cover, R.id.bookend_related_name, R.id.bookend_related_booklist);

        tap(activity.findViewById(R.id.book_info_add_bookstore));
        waitFor(() -> new BookShelfDao().queryBookById("1003") != null);
        assertNotNull("book not on the shelf", new BookShelfDao().queryBookById("1003"));
        // The button text needs its own wait after the database row appears; contentEquals
        // compares against the CharSequence without building a String.
        waitFor(() -> "已在书架".contentEquals(activity.addBookstoreView.getText()));
        assertEquals("已在书架", activity.addBookstoreView.getText().toString());
        // A status of 1 is the value expected once the book is on the shelf.
        assertEquals(1, activity.getBookshelfStatus("1003"));
    }

    @Test
    public void aTipWithoutBalanceIsRefused() throws Exception {
        // The test signs in as a visitor, whose balance must be too low for a tip of 10 塔豆.
        PhoneAccountTest.visitor();
        WebView page = tipPage("1001");
        tip(page, "打赏10塔豆");

        waitFor(() -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("余额不足，请充值", ShadowToast.getTextOfLatestToast());
    }

    /** The book page's 打赏, tapped: the pop browser's page, once it has loaded the book's tip page. */
    static WebView tipPage(String bookId) throws Exception {
        // The same build as in the first test, but for any book id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra(BookInfoActivity.BOOK_ID, bookId);
        BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        waitFor(() -> activity.bookInfoData != null && activity.bookInfoData.getBookInfo() != null);
        tap(activity.findViewById(R.id.book_info_reward));
        // startNext gives the activity that the 打赏 tap started, and the WebView is the first one
        // found depth-first in its decor view.
        WebView web = CategoryLinksTest.webView(AppStartTest.startNext().getWindow().getDecorView());
        // The URL must carry this book id followed by a chapterId parameter; the chapter value
        // itself is not checked.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/android/tip?bookId=" + bookId + "&chapterId="));
        return web;
    }

    /** The page's amount link runs TaduNative.showRewardComment(amount, bookId, title); the tip window's 确定 is tapped. */
    static void tip(WebView web, String amount) throws Exception {
        // Group 1 is the amount digits, group 2 the book id in word characters, group 3 the title
        // up to the next quote. matches() needs the whole link to be this one call, so
        // javascript:TaduNative.showRewardComment(10, "1001", "...") yields 10, 1001 and the
        // title.
        Matcher call = Pattern.compile("javascript:TaduNative\\.showRewardComment\\((\\d+), \"(\\w+)\", \"([^\"]*)\"\\)").matcher(CategoryLinksTest.link(web, amount));
        assertTrue(call.matches());
        Object bridge = shadowOf(web).getJavascriptInterface("TaduNative");
        // getMethod finds only public methods, so the bridge must declare showRewardComment(int,
        // String, String) as public.
        java.lang.reflect.Method show = bridge.getClass().getMethod("showRewardComment", int.class, String.class, String.class);
        show.setAccessible(true);   // as the web view reaches the bridge's methods
        show.invoke(bridge, Integer.parseInt(call.group(1)), call.group(2), call.group(3));
        // Runs the main looper's queued tasks so that the dialog opened by the bridge call exists
        // before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.reward_comment_btn_certain));
    }

    /** The page dragged until a row of the tab's list is whole on screen: its cover and texts at once. */
    static void rowOnScreen(BookInfoActivity activity, int tab, int... ids) throws Exception {
        ViewPager pager = activity.findViewById(R.id.book_info_vp);
        // getItem(tab) must return a fragment whose view already exists; getView() is dereferenced
        // right away.
        ListView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.bookend_tab_lv);
        // A data row exists only when the count exceeds the header and footer views together, that
        // is, when there is at least one item.
        waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        for (int i = 0; i < 10 && !rowOnScreen(list, ids); i++) AppStartTest.drag(activity.getWindow().getDecorView(), 0, -80);
        assertTrue("a row of tab " + tab + " on screen", rowOnScreen(list, ids));
    }

    static boolean rowOnScreen(ListView list, int... ids) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts only if every id is found inside that same row and each view found is
            // on screen, so a cover in one row and texts in another do not count.
            if (Arrays.stream(ids).allMatch(id -> row.findViewById(id) != null && onScreen(row.findViewById(id)))) return true;
        }
        return false;
    }

    /** Shown whole inside the window, above the bottom bar unless it is in it; one that takes taps is at least 40dp tall. */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The window must contain book_info_bottom, because its location is read without a null
        // check.
        View bottom = view.getRootView().findViewById(R.id.book_info_bottom);
        int[] bar = new int[2];
        bottom.getLocationInWindow(bar);
        // Views whose parent is the bar may reach the root's bottom edge; every other view must
        // end above the bar's top. For example, with the bar's top at 1700, a view at 1650 that is
        // 60 tall fails, since 1710 > 1700.
        int end = view.getParent() == bottom ? view.getRootView().getHeight() : bar[1];
        // A view with a click listener must be at least 40dp tall. At density 3 that is 120
        // pixels, so a clickable view 100 pixels tall fails.
        return view.isShown() && at[1] >= 0 && at[1] + view.getHeight() <= end
                && (!view.hasOnClickListeners() || view.getHeight() >= 40 * view.getResources().getDisplayMetrics().density);
    }

    private static String text(BookInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
