/*
 * Calls RouteDispatcher.dispatch with a real activity from openPage and reads what it starts from
 * the shadow's started-activity queue. A tadu:bookinfo link must start BookInfoActivity with
 * bookId, and with from carried as the dadian extra. A class name must start that class, and an
 * https address must start PopBrowserActivity with the address as url. A tdaction close action
 * must finish the calling activity.
 */
package com.tallatix.android.component.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.ReadingHistoryActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.browser.PopBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The links ad clicks and detail pages hand to RouteDispatcher: tadu: links, class names, web
 * addresses and tdaction: actions.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteDispatcherTest {

    /**
     * Grants the two permissions and marks the main screen alive. It then builds
     * ReadingHistoryActivity only up to started and empties its started-activity queue, so each
     * test sees only what dispatch starts.
     */
    static BaseActivity openPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        BaseActivity activity = Robolectric.buildActivity(ReadingHistoryActivity.class).create().start().get();
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return activity;
    }

    @Test
    public void adLinkOpensTheBookDetail() {
        BaseActivity activity = openPage();

        // The from parameter is not a page name; it must come out as the dadian extra beside
        // bookId.
        RouteDispatcher.dispatch("tadu:bookinfo?bookId=1001&from=ad_book_info", activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1001", started.getStringExtra("bookId"));
        assertEquals("ad_book_info", started.getStringExtra("dadian"));
    }

    @Test
    public void classNamesWebAddressesAndActionsGoToTheirHandlers() {
        BaseActivity activity = openPage();

        RouteDispatcher.dispatch(TaskActivity.class.getName(), activity);
        assertEquals(TaskActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RouteDispatcher.dispatch("https://api.example/android/notice?id=3", activity);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://api.example/android/notice?id=3", web.getStringExtra("url"));

        assertFalse(activity.isFinishing());
        // Nothing is started for this action; only the calling activity's finishing flag changes,
        // so that flag is what is checked.
        RouteDispatcher.dispatch("tdaction://reader.example/action/close", activity);
        assertTrue(activity.isFinishing());
    }
}
