/*
 * Opens the browser with a bundle whose URL_KEY holds a relative path, runs the main looper for a
 * second and checks that the WebView last loaded that path made absolute by AppUtils2. It then
 * calls the WebView's client directly with tdrouter: and tel: urls, routes a tadu: link through
 * ActionRouter and taps the title bar's search icon. Each getNextStartedActivity call removes the
 * intent it returns, so each check sees only what the step just before it started.
 */
package com.tallatix.android.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.router.ActionRouter;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The store's browser loads the page it was opened with from the server; a page's tdrouter: book link opens the book page and its tel: link the dialer, and so does a tadu: link handed to ActionRouter; the title bar's search icon opens the search page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class MainBrowserActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void pagesLoadAndTheirBookLinksOpenTheBookPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        Bundle page = new Bundle();
        page.putString(MainBrowserActivity.URL_KEY, "/android/free");
        // The bundle goes under an extra named by the activity's full class name, with the url
        // inside the bundle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainBrowserActivity.class).putExtra(MainBrowserActivity.class.getName(), page);
        MainBrowserActivity browser = Robolectric.buildActivity(MainBrowserActivity.class, intent).setup().get();
        WebView web = (WebView) browser.webView.getWebView();
        // The load is posted, so the looper must run before the WebView shadow records a url.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AppUtils2.toAbsoluteUrl("/android/free"), shadowOf(web).getLastLoadedUrl());

        // Only the started intent is checked here; the bookId query parameter becomes its bookId
        // extra.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tdrouter://reader.example/activity/book_details?bookId=1003");
        Intent book = shadowOf(browser).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1003", book.getStringExtra("bookId"));

        // A true return means the client handled the link itself and the WebView does not load it.
        assertTrue("a phone number is the dialer's", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(browser).getNextStartedActivity().getAction());

        // The route is given the same activity, so its intent appears on the browser's shadow.
        ActionRouter.route("tadu:bookinfo?bookId=1004", browser);
        assertEquals("1004", shadowOf(browser).getNextStartedActivity().getStringExtra("bookId"));

        AppStartTest.tap(browser.findViewById(R.id.mainbrowser_title_search_ib));
        assertEquals(SearchBookActiviy.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }
}
