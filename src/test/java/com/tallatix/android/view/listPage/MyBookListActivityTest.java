/*
 * Loads the user's privileges and waits for a session id before starting the main screen. It then
 * runs the 书城 web page's 我的书单 link through a script and checks the list names visible in
 * MyBookListActivity: 悬疑 and 都市 must be present and 玄幻 absent.
 */
package com.tallatix.android.view.listPage;

import static com.tallatix.mitaoread.AppStartTest.capture;
import static com.tallatix.mitaoread.AppStartTest.visibleText;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.TextUtils;
import android.webkit.WebView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.CategoryLinksTest;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The 书城 page's 我的书单 opens my book lists: the server's lists that hold a book of my shelf. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyBookListActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void storePageOpensTheListsOfMyShelfsBooks() throws Exception {
        // Both arguments are null, so nothing calls back here; the wait below is what confirms the
        // session exists before the main screen starts.
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        TDMainActivity main = ServerDevice.startMain();
        WebView store = CategoryLinksTest.storePage(main);
        // Drains every activity start queued so far, so only the ones caused by the script remain.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        CategoryLinksTest.runScript(store, "我的书单");
        MyBookListActivity lists = (MyBookListActivity) AppStartTest.startNext();
        waitFor(() -> visibleText(lists).contains("悬疑"));
        capture(lists, "my_booklists");
        // The check that 玄幻 is absent separates lists holding a shelf book from the server's other
        // lists.
        assertTrue(visibleText(lists).toString(), visibleText(lists).contains("悬疑") && visibleText(lists).contains("都市") && !visibleText(lists).contains("玄幻"));
    }
}
