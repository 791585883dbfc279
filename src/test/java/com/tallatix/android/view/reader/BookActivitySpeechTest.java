/*
 * Covers read-aloud with three tests. The first builds a chapter long enough for several pages,
 * pauses the activity and starts speaking. It steps the main looper one task at a time and records
 * the private highlightIndex while the first page is current, expecting every paragraph index in
 * order and then the next page being spoken. The second opens the voice panel with a tap on the
 * page and picks a voice, and the third sets the speed with a touch on the panel's bar; in both,
 * speaking must go on.
 */
package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.SeekBar;

import com.tallatix.android.view.dialog.SpeakerSettingsView;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.android.view.reader.session.ReaderSession;
import com.tallatix.android.view.reader.view.BasePageView;
import com.tallatix.android.view.reader.view.BasePageViewOrderPageTest;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-aloud: the reader speaks the current page through the iFlytek engine, highlights the
 * paragraph the synthesizer's progress is in, and at completion moves on and speaks the next page
 * (here with the screen off, when the reader turns the page without the animation); the voice panel's
 * voices and speed bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivitySpeechTest {

    @Test
    public void speechHighlightsEachParagraphInTurnThenSpeaksTheNextPage() throws Exception {
        StringBuilder text = new StringBuilder();
        // There are 120 numbered lines, one paragraph each, so the chapter runs past one page and
        // no two paragraphs are alike.
        for (int i = 0; i < 120; i++) {
            text.append("第").append(i).append("段，雨打芭蕉，声声入耳。\n");
        }
        BookActivity activity = BookActivityChapterFileTest.openCachedChapter("7201", text.toString(), false, 0);
        ReaderSession session = activity.getReaderController();
        PageInfo first = session.getCurrentPage();
        // Both pages are kept before speaking starts, so assertSame can later check the exact
        // object the reader moves to.
        PageInfo second = session.getNextPage();
        // onPause is called directly, before speaking starts.
        activity.onPause();
        // highlightIndex is private and is read through reflection, so renaming that field breaks
        // this test.
        Field highlight = BookActivity.class.getDeclaredField("highlightIndex");
        highlight.setAccessible(true);

        activity.startSpeaking(true);
        assertTrue(activity.isSpeakingFlag());
        int paragraphs = first.getParagraphs().size();
        assertTrue(paragraphs > 2);
        List<Integer> seen = new ArrayList<>();
        // Stops once the current page is no longer the first one, with a cap of 5000 looper tasks.
        for (int step = 0; step < 5000 && session.getCurrentPage() == first; step++) {
            shadowOf(Looper.getMainLooper()).runToNextTask();
            int index = highlight.getInt(activity);
            boolean onFirst = session.getCurrentPage() == first;
            // Only changes are recorded, and only at or above 0 on the first page. For example,
            // readings of -1, 0, 0, 1, 1, 2 give [0, 1, 2].
            if (onFirst && index >= 0 && (seen.isEmpty() || seen.get(seen.size() - 1) != index)) seen.add(index);
        }

        List<Integer> inOrder = new ArrayList<>();
        for (int i = 0; i < paragraphs; i++) inOrder.add(i);
        // Matching 0 to paragraphs - 1 means each paragraph was highlighted exactly once, in
        // order, with none skipped.
        assertEquals("highlighted paragraphs of the first page", inOrder, seen);
        assertSame("the finished page is followed by the next", second, session.getCurrentPage());
        assertTrue("the next page is spoken", activity.isTtsPlaying());
    }

    @Test
    public void aTapWhileSpeakingOpensTheVoicePanelWhoseChoiceGoesOnSpeaking() throws Exception {
        BookActivity activity = BookActivityChapterFileTest.openCachedChapter("7202", "第一章\n雨打芭蕉，声声入耳。", false, 0);
        activity.startSpeaking(true);
        BasePageView page = activity.getPageView();
        BasePageViewOrderPageTest.tap(page, page.getWidth() / 2f, page.getHeight() / 2f);

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(panel), panel instanceof SpeakerSettingsView && panel.isShowing());
        assertTrue("paused under the panel", activity.isTtsPaused());
        tap(panel.findViewById(R.id.book_speakbar_speaker_xiaoqian));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(panel.isShowing());
        // "5" is the style string expected after choosing the xiaoqian button; it is compared as a
        // string.
        assertEquals("5", activity.getSettings().getSpearkerStyle());
        assertTrue("speaking goes on", activity.isTtsPlaying());
    }

    @Test
    public void theVoicePanelsSpeedBarRunsFromTheDefaultFiveToTenAndSpeakingGoesOnAtTheSpeedChosen() throws Exception {
        BookActivity activity = BookActivityChapterFileTest.openCachedChapter("7203", "第一章\n雨打芭蕉，声声入耳。", false, 0);
        activity.startSpeaking(true);
        tap(activity.getPageView());
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.book_speakbar_speak_speed);
        // The default sits at the bar's midpoint; with a max of 10 the expected progress is 5.
        assertEquals("the default speed, 5, at the bar's middle", bar.getMax() / 2, bar.getProgress());

        // a finger at 60% of the bar's track
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The track is the bar's width less its side padding. For a 500 px bar with 20 px padding
        // on each side, the track is 460 px and the touch lands at at[0] + 20 + 276.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        AppStartTest.touch(bar.getRootView(), at[0] + bar.getPaddingLeft() + track * 0.6f, at[1] + bar.getHeight() / 2f);
        // The expected speed is 6, one step above the default of 5.
        assertEquals(6, activity.getSettings().getSpeakeSpeed());
        assertTrue("speaking goes on", activity.isTtsPlaying());
    }
}
