/*
 * Writes an ownership record for the server before any test in the class, then opens chapter 3 of
 * book 1003 and waits until its first line is laid out. The test checks the chapter's name and
 * part of its text.
 */
package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.view.reader.draw.PageInfo;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A paid chapter the account has bought opens in the reader with its text (the stand-in serves its file). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityBoughtChapterTest {
    /** The stand-in's record: the account the app registers first (u100001) has bought chapter 3 of 御风少年. */
    @BeforeClass
    public static void bought() throws Exception {
        // The file's directory may not exist yet, so mkdirs runs before the write.
        File state = new File("target/start/bought-state.json");
        state.getParentFile().mkdirs();
        // JSON that maps the user id to book 1003, which owns chapter list [3].
        Files.write(state.toPath(), "{\"owned\": {\"u100001\": {\"1003\": [3]}}}".getBytes(StandardCharsets.UTF_8));
        // Set in @BeforeClass, before startMain, so the server is started with this record in
        // place.
        System.setProperty("standin.state", state.getPath());
    }

    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void aBoughtChapterOpensWithItsText() throws Exception {
        ServerDevice.startMain();
        BookActivity reader = BookEndInfoActivityTest.openServerBook("1003", 3);
        waitFor(() -> reader.getReaderController().getCurrentPage() != null
                && reader.getReaderController().getCurrentPage().getLine(0) != null);
        PageInfo shown = reader.getReaderController().getCurrentPage();
        assertEquals("第三章 下山的人", shown.getChapter().getChapterName());
        // The page's toString is searched for a phrase from the chapter and is shown when the
        // check fails.
        assertTrue("the chapter's text: " + shown, shown.toString().contains("一个背着竹篓"));
    }
}
