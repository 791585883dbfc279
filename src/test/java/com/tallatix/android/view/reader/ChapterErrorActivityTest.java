/*
 * One test opens book 1001 at chapter 2 and closes its red packet. It then reaches 章节报错 through
 * the menu's top more button and builds the report activity from the intent the reader started. It
 * ticks two reasons, submits, waits for the activity to finish, and finds the request in the
 * server's log.
 */
package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tallatix.android.view.reader.view.BasePageViewOrderPageTest;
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

import java.io.File;
import java.nio.file.Files;

/** The reader's more menu → 章节报错: submit waits for a reason, then sends the ticked ones for the chapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChapterErrorActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void theTickedReasonsAreSentForTheChapter() throws Exception {
        BookActivity reader = BasePageViewOrderPageTest.openServerBook("1001", 2);
        // The red packet is closed before the menu is shown.
        BookActivityRedPacketTest.closeRedPacket();
        reader.getReaderMenu().showMenu(false);
        tap(reader.getReaderMenu().getMenuDialog().findViewById(R.id.book_menubar_top_layout_more));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.book_menubar_top_more_chapterError));
        ChapterErrorActivity report = Robolectric.buildActivity(ChapterErrorActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        View submit = report.findViewById(R.id.chapter_error_submit);
        // With no reason ticked, submit stays disabled. Ticking reasons must enable it.
        assertFalse("nothing ticked", submit.isEnabled());

        tap(report.findViewById(R.id.content_missing));
        tap(report.findViewById(R.id.chapter_content_messy_code));
        assertTrue(submit.isEnabled());
        tap(submit);
        // The activity finishing is the sign that the report was sent.
        waitFor(report::isFinishing);

        assertTrue("sent and closed", report.isFinishing());
        // Takes the first log line for the error path, or "" if there is none, so a failure
        // message shows what was found.
        String sent = Files.readAllLines(new File("target/start/server.log").toPath()).stream()
                .filter(line -> line.contains("/ci/bookPartError/addError")).findFirst().orElse("");
        // The comma-separated types 2 and 5 are URL-encoded as 2%2C5. The trailing space ends the
        // match at the end of the query, so a longer value such as 2%2C56 would fail.
        assertTrue(sent, sent.contains("bookid=1001&bookpartid=1001002&errortypes=2%2C5 "));
    }
}
