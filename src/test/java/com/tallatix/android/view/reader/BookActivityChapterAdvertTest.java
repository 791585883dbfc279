package com.tallatix.android.view.reader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tallatix.android.view.reader.view.BasePageViewOrderPageTest;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** The reader's chapter-end advert (slot 168), from the start: a shelf book opened and read on by taps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class BookActivityChapterAdvertTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    /** Reading on from chapter 1, the end of chapter 2 (every second chapter, as the stand-in sets it) shows the chapter-end advert. */
    @Test
    public void chapterEndAdvertShowsBeforeChapterThree() throws Exception {
        List<String> titles = AppStartTest.presetTitles();
        AppStartTest.tapText(AppStartTest.launch(titles), titles.get(0));
        ServerDevice.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BookActivity reader = (BookActivity) AppStartTest.startNext();
        ServerDevice.waitFor(() -> reader.getReaderController().getCurrentPage() != null);
        View page = reader.getPageView();
        for (int i = 0; i < 12 && !reader.isChapterAdvertShown(); i++) {
            // a reader reads the page while the app fetches the chapters ahead, as the next page is laid out from them
            ServerDevice.waitFor(() -> !reader.isPrefetching);
            Object before = reader.getReaderController().getCurrentPage();
            // below the page advert's band, where a tap turns the page
            BasePageViewOrderPageTest.tap(page, page.getWidth() * 0.9f, page.getHeight() * 0.95f);
            ServerDevice.waitFor(() -> reader.getReaderController().getCurrentPage() != before || reader.isChapterAdvertShown());
        }
        assertTrue("no chapter-end advert", reader.isChapterAdvertShown());
    }
}
