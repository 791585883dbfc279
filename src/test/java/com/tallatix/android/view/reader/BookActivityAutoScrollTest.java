/*
 * Opens a sixty-paragraph chapter and starts auto-scroll from the font panel with frames paused.
 * It then drives the speed popup and the list through taps and looper clock steps. Frames run only
 * when the clock is moved by idleFor. The scroll distance is measured from the list's first row
 * and that row's offset.
 */
package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.tallatix.android.view.reader.view.animation.upanddown.UpAndDownExpandableListView;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Auto-scroll from the reader's font panel: the book goes into scroll mode, a tap opens the speed
 * popup, whose bar shows speed − 1 and whose "+", "−" and bar set the speed from there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityAutoScrollTest {

    @Test
    public void theSpeedPopupsButtonsAndBarStepFromTheBaseSpeed() throws Exception {
        BookActivity reader = startAutoScroll("7401");

        tap(reader.upAndDownView.getListView());
        View speed = latestPopup();
        SeekBar bar = speed.findViewById(R.id.speedcontrl_seekbar);
        // getAutoSpeed is read again after each tap. The later asserts therefore expect the taps
        // to move the bar while that value stays the same. If the speed is 10, the bar goes 9,
        // then 10 after +, then 8 after two −.
        assertEquals(reader.getSettings().getAutoSpeed() - 1, bar.getProgress());
        tap(speed.findViewById(R.id.speedcontrl_tv_add));
        assertEquals(reader.getSettings().getAutoSpeed(), bar.getProgress());
        tap(speed.findViewById(R.id.speedcontrl_tv_lessen));
        tap(speed.findViewById(R.id.speedcontrl_tv_lessen));
        assertEquals(reader.getSettings().getAutoSpeed() - 2, bar.getProgress());
        // After the bar is set to 40, + gives 41. The step starts from the bar's own value.
        bar.setProgress(40);
        tap(speed.findViewById(R.id.speedcontrl_tv_add));
        assertEquals(41, bar.getProgress());
    }

    @Test
    public void autoScrollMovesTheTextUntilItsExitReturnsToPageMode() throws Exception {
        BookActivity reader = startAutoScroll("7402");
        UpAndDownExpandableListView list = reader.upAndDownView.getListView();
        // The list must have laid out rows. scrolled reads getChildAt(0), which is null on an
        // empty list.
        assertTrue("the list fills the view", list.getHeight() > reader.upAndDownView.getHeight() / 2);
        long start = scrolled(list);
        // Five seconds of clock let the paused choreographer run frames, and the scroll moves with
        // them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue("auto-scroll moves", scrolled(list) > start);

        tap(list);
        tap(latestPopup().findViewById(R.id.speed_contrl_exit));
        // One second of clock lets the exit take effect before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(list.isAutoFlipStarted());
        assertEquals("back in page mode", View.VISIBLE, reader.getPageView().getVisibility());
    }

    static String sixtyParagraphs() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            text.append("第").append(i).append("段，雨打芭蕉，声声入耳。\n");
        }
        return text.toString();
    }

    /** How far the list has scrolled: its first row, then that row's hidden part. */
    static long scrolled(ListView list) {
        // Weighs the row index by 100000 and subtracts the first row's top, which is zero or
        // negative when the row is partly hidden. Row 3 with top −40 gives 300040. The long
        // literal makes the product a long. Ordering holds only while rows are shorter than 100000
        // px.
        return list.getFirstVisiblePosition() * 100000L - list.getChildAt(0).getTop();
    }

    /** The book opened in the reader, then auto-scroll from the menu's font panel. */
    static BookActivity startAutoScroll(String bookId) throws Exception {
        // The chapter is written whole, not cut short, and opened at offset 0.
        BookActivity reader = BookActivityChapterFileTest.openCachedChapter(bookId, sixtyParagraphs(), false, 0);
        View panel = BookSettingActivityTest.fontPanel(reader);
        // Frames (and with them the scroll) run only as the clock moves, not all at once on idle.
        ShadowChoreographer.setPaused(true);
        tap(AppStartTest.find(panel, "自动翻页"));
        // Gives the tap's posted work 100 ms of clock, since frames no longer run on plain idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("scroll mode", 2, reader.getSettings().getFlipPageModel());
        assertTrue(reader.upAndDownView.getListView().isAutoFlipStarted());
        return reader;
    }

    static View latestPopup() {
        // The most recently shown popup, read after a tap has opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
