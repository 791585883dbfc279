/*
 * Calls UrlInterceptor.intercept directly with one plain https url and three tadu: urls, and
 * collects in a list whatever each call passes to the callback. The boolean result tells whether
 * the link was taken. No application is configured and nothing runs after the test, so no
 * ServerDevice server is involved.
 */
package com.tallatix.android.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.ReadingHistoryActivity;
import com.tallatix.android.view.reader.BookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What a web page's tadu: links hand back to the browser (PopUrlCallback, MainCallBack): close,
 * reload, or open the reader at a chapter; other links are left to the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlInterceptorTest {

    @Test
    public void pageLinksCloseReloadOrOpenTheReader() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        BaseActivity activity = Robolectric.buildActivity(ReadingHistoryActivity.class).create().start().get();
        List<Object> results = new ArrayList<>();

        // The https link returns false and adds nothing, which is why the list holds two entries
        // after the next two calls.
        assertFalse(UrlInterceptor.intercept(activity, "https://api.example/book/1001", results::add));
        assertTrue(UrlInterceptor.intercept(activity, "tadu:finish", results::add));
        assertTrue(UrlInterceptor.intercept(activity, "tadu:flushPage", results::add));
        assertEquals(2, results.size());
        assertEquals("close_popBrower", results.get(0));
        // flushPage passes null to the callback; ArrayList accepts null, so the entry is still
        // counted.
        assertEquals(null, results.get(1));
        // finish only reports to the callback and leaves the activity running.
        assertFalse(activity.isFinishing());

        // Each call removes one queued intent, so the loop empties the queue and the next intent
        // read is the reader's.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        // chapterId is URL-encoded: %20 decodes to a space, giving "c 12". chapterNum is stored as
        // an int, and the bundle key is chapterID.
        assertTrue(UrlInterceptor.intercept(activity, "tadu:readchapter?bookId=1001&chapterNum=12&chapterId=c%2012", null));
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), reader.getComponent().getClassName());
        Bundle bundle = reader.getBundleExtra("BookActivity");
        assertEquals("1001", bundle.getString("bookId"));
        assertEquals(12, bundle.getInt("chapterNum"));
        assertEquals("c 12", bundle.getString("chapterID"));
    }
}
