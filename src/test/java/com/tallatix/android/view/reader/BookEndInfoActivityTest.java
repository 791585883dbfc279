package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.yutang.YuTangActivity;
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
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The book's end: a tap past the last page of the last chapter asks the stand-in server for the
 * next chapter, which answers that the book has ended, and the book end page opens with the
 * server's recommended books.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookEndInfoActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void aTapPastTheLastPageOpensTheEndPageWithTheServersRecommendations() throws Exception {
        BookActivity reader = openServerBook("1001", 4);
        for (int tap = 0; tap < 4 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; tap++) {
            tapPage(reader, 0.9f);
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        }
        Activity end = AppStartTest.startNext();
        assertTrue(String.valueOf(end), end instanceof BookEndInfoActivity);
        waitFor(() -> AppStartTest.visibleText(end).contains("御风少年"));
        List<String> shown = AppStartTest.capture(end, "bookend");
        // The book end advert holds the foot of the screen: the list scrolls on to its next book.
        ListView similar = ((BookEndInfoActivity) end).similarBookFragment.getView().findViewById(R.id.bookend_tab_lv);
        waitFor(() -> {
            similar.scrollListBy(10);
            return AppStartTest.visibleText(end).contains("长安花信");
        });

        // The server's similar books for 灯塔守夜人: the other books by popularity.
        assertTrue(shown.toString(), shown.contains("御风少年") && AppStartTest.visibleText(end).contains("长安花信"));
        assertTrue(shown.toString(), shown.contains("相似书籍") && shown.contains("推荐书单"));
        // with no questions on the book yet, the way to ask opens the community
        AppStartTest.tapText(end, "还没有书友提问，去书荒神器问问");
        assertEquals(YuTangActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // 打赏 opens the book's reward page; 分享 offers the book's share choices
        AppStartTest.tapText(end, "打赏");
        assertEquals(PopBrowserActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(350);   // the page takes a tap 300 ms (on the wall clock) after its last
        AppStartTest.tapText(end, "分享");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** The reader opened on a book of the stand-in server at a chapter, as AppDialogHelper.openBookReader starts it. */
    static BookActivity openServerBook(String bookId, int chapterNum) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putInt("chapterNum", chapterNum);
        bundle.putString("chapterID", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class).putExtra("BookActivity", bundle);
        BookActivity reader = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        waitFor(() -> reader.isBookOpened && AppStartTest.surface(reader.getPageView()) != null);
        return reader;
    }

    /** A finger's tap on the page at the given share of its width. */
    static void tapPage(BookActivity reader, float across) {
        View page = reader.getPageView();
        long now = SystemClock.uptimeMillis();
        float x = page.getWidth() * across, y = page.getHeight() / 2f;
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
