/*
 * Checks the 书城 page's links and a tadu: route, each leading to a list of books from the server.
 * Before each test, a ReadingHistoryActivity is created and started as the page that ActionRouter
 * routes from; the store test uses a main activity from ServerDevice.startMain instead. Links are
 * read from the HTML that TDMainActivityTest.page returns for the web view's last loaded URL. They
 * are then handed to the WebViewClient or to the TaduNative bridge through the helpers here, which
 * the other bookstore tests also use.
 */
package com.tallatix.android.view.bookstore;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.tallatix.android.component.router.ActionRouter;
import com.tallatix.android.model.json.CategoryBookBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.TDMainActivityTest;
import com.tallatix.android.view.account.ReadingHistoryActivity;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The 书城 page's links to the search page, to a gene's book list and to a category's new books open lists of the server's books; the end of a list loads its next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryLinksTest {
    BaseActivity page;

    @Before
    public void openPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        // Only create and start run, not resume or making the window visible as setup does,
        // because the activity only serves as the routing context.
        page = Robolectric.buildActivity(ReadingHistoryActivity.class).create().start().get();
    }

    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void storePagesSearchLinkOpensTheSearchPageAndItsGeneLinkListsTheGenesBooks() throws Exception {
        TDMainActivity main = ServerDevice.startMain();
        WebView store = storePage(main);
        // Drains every intent started so far, so that the next getNextStartedActivity returns the
        // one started by the 搜索 link.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // The link is passed to the page's WebViewClient, as when the web view follows a tapped
        // link.
        shadowOf(store).getWebViewClient().shouldOverrideUrlLoading(store, link(store, "搜索"));
        assertEquals(SearchBookActiviy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(store).getWebViewClient().shouldOverrideUrlLoading(store, link(store, "女生"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        CategoryGeneBookListActivity list = Robolectric.buildActivity(CategoryGeneBookListActivity.class, intent).setup().get();
        assertEquals("女生", list.title);
        assertEquals("长安花信", firstBook(list).getTitle());
    }

    @Test
    public void categoryBooksLinkListsTheCategorysNewBooks() throws Exception {
        // The title is URL-encoded UTF-8 and must come back decoded as 出版 in the intent extra.
        ActionRouter.route("tadu:categorybooks?id=21&title=%E5%87%BA%E7%89%88", page);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("出版", intent.getStringExtra(CategoryNewBookListActivity.EXTRA_BOOK_LIST_TITLE));
        CategoryNewBookListActivity list = Robolectric.buildActivity(CategoryNewBookListActivity.class, intent).setup().get();
        assertEquals("钟表匠的女儿", firstBook(list).getTitle());

        ListView books = list.findViewById(R.id.category_details_listview);
        // The last position includes the footer; reaching it must load the second page.
        books.setSelection(books.getAdapter().getCount() - 1);
        waitFor(() -> CategoryActivityTest.bookCount(books) == 11);
        // The first book is unchanged after the load, so the second page is appended and does not
        // replace the first.
        assertEquals("钟表匠的女儿", firstBook(list).getTitle());
        assertEquals(11, CategoryActivityTest.bookCount(books));
    }

    /** The 书城 tab's page, loaded from the server. */
    public static WebView storePage(TDMainActivity main) {
        // Tab index 1 is taken as the 书城 tab. The main looper then runs two seconds of scheduled
        // time so that the page load can finish before its URL is checked.
        main.selectTab(1);
        WebView web = webView(main.getBookstoreFragment().getView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/android/channel"));
        return web;
    }

    /**
     * Searches children before the view itself and returns the first WebView found depth-first, or
     * null.
     */
    public static WebView webView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    /** The target of the page's link that shows the text, as the web view hands it over. */
    public static String link(WebView web, String text) {
        // The text goes into the pattern as it is, so regex characters in it would change the
        // match; the anchor text must follow the tag's closing bracket directly and end at the
        // next tag.
        Matcher link = Pattern.compile("href=\"([^\"]*)\">" + text + "<").matcher(TDMainActivityTest.page(shadowOf(web).getLastLoadedUrl()));
        assertTrue(text, link.find());
        // fromHtml decodes entities in the href, for example &amp; into &, which gives the target
        // the web view hands over.
        return Html.fromHtml(link.group(1), Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /** Runs the page's javascript: link that shows the text as the page does: one call with a string on its TaduNative bridge. */
    public static void runScript(WebView web, String text) throws Exception {
        // Matches one call with a single quoted string argument; for example,
        // javascript:TaduNative.m("x") yields the method name m and the argument x.
        Matcher call = Pattern.compile("javascript:TaduNative\\.(\\w+)\\(\"([^\"]*)\"\\)").matcher(link(web, text));
        assertTrue(call.matches());
        Object bridge = shadowOf(web).getJavascriptInterface("TaduNative");
        // getMethod needs a public method on the bridge taking one String; the call goes straight
        // to the bridge object, not through the web view.
        bridge.getClass().getMethod(call.group(1), String.class).invoke(bridge, call.group(2));
    }

    private static CategoryBookBean firstBook(BaseActivity list) throws Exception {
        ListView books = list.findViewById(R.id.category_details_listview);
        // Waits for an adapter and at least one book row; the item right after the headers is the
        // first book.
        waitFor(() -> books.getAdapter() != null && CategoryActivityTest.bookCount(books) > 0);
        return (CategoryBookBean) books.getAdapter().getItem(books.getHeaderViewsCount());
    }
}
