package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.tallatix.android.view.dialog.SpeakerSettingsView;
import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.android.view.reader.session.ReaderSession;
import com.tallatix.android.view.reader.view.BasePageView;
import com.tallatix.android.view.reader.view.BasePageViewOrderPageTest;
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
 * (here with the screen off, when the reader turns the page without the animation).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivitySpeechTest {

    @Test
    public void speechHighlightsEachParagraphInTurnThenSpeaksTheNextPage() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            text.append("第").append(i).append("段，雨打芭蕉，声声入耳。\n");
        }
        BookActivity activity = BookActivityChapterFileTest.openCachedChapter("7201", text.toString(), false, 0);
        ReaderSession session = activity.getReaderController();
        PageInfo first = session.getCurrentPage();
        PageInfo second = session.getNextPage();
        activity.onPause();
        Field highlight = BookActivity.class.getDeclaredField("highlightIndex");
        highlight.setAccessible(true);

        activity.startSpeaking(true);
        assertTrue(activity.isSpeakingFlag());
        int paragraphs = first.getParagraphs().size();
        assertTrue(paragraphs > 2);
        List<Integer> seen = new ArrayList<>();
        for (int step = 0; step < 5000 && session.getCurrentPage() == first; step++) {
            shadowOf(Looper.getMainLooper()).runToNextTask();
            int index = highlight.getInt(activity);
            boolean onFirst = session.getCurrentPage() == first;
            if (onFirst && index >= 0 && (seen.isEmpty() || seen.get(seen.size() - 1) != index)) seen.add(index);
        }

        List<Integer> inOrder = new ArrayList<>();
        for (int i = 0; i < paragraphs; i++) inOrder.add(i);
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
        assertEquals("5", activity.getSettings().getSpearkerStyle());
        assertTrue("speaking goes on", activity.isTtsPlaying());
    }
}
