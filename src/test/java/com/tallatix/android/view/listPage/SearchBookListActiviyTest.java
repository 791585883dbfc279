/*
 * Checks that the bookstore page's 搜索书单 entry opens the book-list search, and that a search with
 * no hits shows 没有找到相关书单. The test starts the main screen on ServerDevice and gets the store's
 * WebView. It drops every activity start recorded so far, runs the entry's script, and takes the
 * next started activity as the search screen. Then it types a word, taps search, and polls the
 * screen's visible text for the message.
 */
package com.tallatix.android.view.listPage;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.AppStartTest.visibleText;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.CategoryLinksTest;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 书城 page's 搜索书单 opens the list search; a word no list holds says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class SearchBookListActiviyTest {
    @After
    public void stop() {
        // Runs after every test so that each test starts its own server.
        ServerDevice.stopServer();
    }

    @Test
    public void storePageOpensListSearchAndANoHitSaysSo() throws Exception {
        TDMainActivity main = ServerDevice.startMain();
        WebView store = CategoryLinksTest.storePage(main);
        // Each call removes one recorded start, and the loop stops at null, so startNext below can
        // only return what the script starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        CategoryLinksTest.runScript(store, "搜索书单");
        // The cast throws if the script started some other screen.
        SearchBookListActiviy search = (SearchBookListActiviy) AppStartTest.startNext();
        ((EditText) search.findViewById(R.id.search_booklist_edit)).setText("火星");
        tap(search.findViewById(R.id.search_booklist_button));
        // waitFor only polls. The assert below checks again so that a failure prints the whole
        // visible text.
        waitFor(() -> visibleText(search).contains("没有找到相关书单"));
        assertTrue(visibleText(search).toString(), visibleText(search).contains("没有找到相关书单"));
    }
}
