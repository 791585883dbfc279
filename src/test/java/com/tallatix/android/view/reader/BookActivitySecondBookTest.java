/*
 * Opens 灯塔守夜人 from the shelf at app start, waits for its first page and leaves it with BACK. It
 * then opens the book page of 1003 and starts the reader from its read button. After a tap at the
 * right edge the current page must belong to chapter 1, with the right title and body text first.
 * A later tap in the page's left part must start no activity.
 */
package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.android.view.reader.view.BasePageView;
import com.tallatix.android.view.reader.view.BasePageViewOrderPageTest;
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
 * A second book in one run, from the start: after a shelf book is read and left with BACK, a book
 * opened from its book page shows its own chapter, its title drawn once above the text. (A class of
 * its own: the start runs once a process.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivitySecondBookTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void aSecondBookOpenedFromItsPageShowsItsChapterTitleOnceAndATapOpensNothing() throws Exception {
        AppStartTest.tapText(AppStartTest.launch(AppStartTest.presetTitles()), "灯塔守夜人");
        // startNext takes the queued activity start, so the test waits until the tap on the shelf
        // title has queued one.
        ServerDevice.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BookActivity first = (BookActivity) AppStartTest.startNext();
        ServerDevice.waitFor(() -> first.getReaderController().getCurrentPage() != null);
        // A DOWN and an UP are sent together, making one full BACK press.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra(BookInfoActivity.BOOK_ID, "1003");
        BookInfoActivity bookPage = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        ServerDevice.waitFor(() -> bookPage.findViewById(R.id.book_info_read).isShown());
        // Checked only after the book page is up, which gives the first reader time to finish
        // after BACK.
        assertTrue("the first reader is closed", first.isFinishing());
        // Clearing the queue makes startNext below take the reader started by the read tap, not a
        // start queued earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(bookPage.findViewById(R.id.book_info_read));
        BookActivity reader = (BookActivity) AppStartTest.startNext();
        ServerDevice.waitFor(() -> reader.getReaderController().getCurrentPage() != null);
        BasePageView page = reader.getPageView();
        // The tap is at 90% of the width and half the height, and the wait holds until the current
        // page's chapter number is 1.
        BasePageViewOrderPageTest.tap(page, page.getWidth() * 0.9f, page.getHeight() / 2f);
        ServerDevice.waitFor(() -> reader.getReaderController().getCurrentPage().getChapter().getChapterNum() == 1);

        PageInfo shown = reader.getReaderController().getCurrentPage();
        assertEquals("第一章 风里的剑鸣", shown.getChapter().getChapterName());
        assertTrue("the text under the drawn title: " + shown, shown.getLine(0).toString().startsWith("青石村背靠大山"));
        BasePageViewOrderPageTest.tap(page, page.getWidth() * 0.3f, page.getHeight() * 0.4f);
        // A null next activity means the tap at 30% across and 40% down started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
