/*
 * Opens chapter 1 of server book 1001 and polls the stored chapter row until it is readable or a
 * toast appears. It then asserts that there was no toast and the row is readable.
 */
package com.tallatix.android.view.reader;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening a server book: the reader asks the stand-in whether the free chapter can be read
 * (ChapterCanReadTask) and marks the stored chapter readable, with no error toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityCanReadTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void theOpenedFreeChapterIsMarkedReadable() throws Exception {
        BookEndInfoActivityTest.openServerBook("1001", 1);
        // && binds tighter than ||, so the wait ends on a readable row or on any toast. An error
        // toast ends the wait early instead of timing out, and the asserts below then report which
        // case happened.
        waitFor(() -> {
            ChapterInfo stored = new ChapterDao().getChapter("1001", 1);
            return stored != null && stored.isCanRead() || ShadowToast.getTextOfLatestToast() != null;
        });

        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(new ChapterDao().getChapter("1001", 1).isCanRead());
    }
}
