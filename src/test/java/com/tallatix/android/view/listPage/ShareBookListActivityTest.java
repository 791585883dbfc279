/*
 * Builds the shared book-list screen directly, taps the newest sort, then the hottest sort. Each
 * time it waits until the first two rows hold the expected titles.
 */
package com.tallatix.android.view.listPage;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;

import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 共享书单: 最新 puts the newest list first, 最热 the most favoured. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class ShareBookListActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void newestAndHottestOrderTheLists() throws Exception {
        // Cleared before the activity is built on its own, as openCachedChapter also does before
        // building the reader.
        TDMainActivity.destroyed = false;
        ShareBookListActivity lists = Robolectric.buildActivity(ShareBookListActivity.class).setup().get();
        tap(lists.findViewById(R.id.share_booklist_sort_newest));
        waitFor(() -> "出版 现言".equals(firstTwo(lists)));
        assertEquals("出版 现言", firstTwo(lists));
        tap(lists.findViewById(R.id.share_booklist_sort_hottest));
        // Right after the tap the adapter may still hold the newest order, so the wait runs until
        // the pair changes.
        waitFor(() -> "出版 都市".equals(firstTwo(lists)));
        assertEquals("出版 都市", firstTwo(lists));
    }

    private static String firstTwo(ShareBookListActivity lists) {
        // Returns "" while fewer than two rows are loaded, so the wait keeps polling. Otherwise it
        // joins the titles of rows 0 and 1 with a space, for example "出版 现言".
        return lists.adapter.getCount() < 2 ? "" : lists.adapter.getBookItem(0).getTitle() + " " + lists.adapter.getBookItem(1).getTitle();
    }
}
