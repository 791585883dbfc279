/*
 * Checks the reading-history page against a book opened in the reader. The first test caches a
 * chapter and records the reading through the DAO, then opens the history page and reads its
 * single row. It taps that row and inspects the intent it starts, then taps the title bar's clear
 * action and checks that both the list and the DAO are emptied. The second test taps the back word
 * and checks that the activity finishes.
 */
package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.database.ormlite.dao.ReadingHistoryDao;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.BookActivityChapterFileTest;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A book read in the reader is listed in the reading history; a tap reopens it, 清空 clears the list, 返回 closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingHistoryActivityTest {
    @Test
    public void readBookIsListedReopensOnTapAndClears() throws Exception {
        BookActivity reader = BookActivityChapterFileTest.openCachedChapter("7201", "第一章\n山间的雨下了一夜。", false, 0);
        // The count of 1 asserted below rests on this single call, made before the history page is
        // built.
        new ReadingHistoryDao().recordReading(reader.getReaderController());   // as the reader's onPause does for a shelf book

        ReadingHistoryActivity history = Robolectric.buildActivity(ReadingHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.reading_history_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("山雨", ((TextView) row.findViewById(R.id.book_name)).getText().toString());
        // The laid-out child is tapped rather than the detached view returned by getView, because
        // only the child sits in the list and reaches its click handling.
        tap(list.getChildAt(0));
        Intent reopened = shadowOf(history).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), reopened.getComponent().getClassName());
        // The reader takes its arguments from a bundle stored under the extra key BookActivity, so
        // the book id is read inside that bundle.
        assertEquals("7201", reopened.getBundleExtra("BookActivity").getString("bookId"));

        // The clear action is found by position, as the title bar's third child (index 2), and its
        // 清空 text is checked before it is tapped.
        TextView clear = (TextView) history.titleBar.getChildAt(2);
        assertTrue(clear.isShown());
        assertEquals("清空", clear.getText().toString());
        tap(clear);
        // Both the adapter and the DAO must end up empty, so clearing only the screen would fail
        // the second check.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(new ReadingHistoryDao().getRecentHistory().isEmpty());
    }

    @Test
    public void theToolbarsBackButtonShowsItsWordAndCloses() {
        ReadingHistoryActivity history = Robolectric.buildActivity(ReadingHistoryActivity.class).setup().get();
        // tapText finds the button by its shown word, so this test also fails if the back button
        // shows no 返回 text.
        AppStartTest.tapText(history, "返回");
        assertTrue(history.isFinishing());
    }
}
