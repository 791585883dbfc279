package com.tallatix.android.view.browser;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.AppStartTest.capture;
import static com.tallatix.mitaoread.AppStartTest.visibleText;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.view.TDMainActivity;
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

/** The search page shows the stand-in server's hot words; a keyword typed into it finds the server's book and shows it as the result list, on the screen over the tag area; a tap on its name opens it; an exact title shows its book first, with 阅读; a word searched again stands once in the history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchBookActiviyTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void keywordFindsTheServersBook() throws Exception {
        SearchBookActiviy activity = search("面馆");
        waitFor(() -> activity.resultAdapter.getCount() > 0);

        assertTrue("no results", activity.resultAdapter.getCount() > 0);
        assertEquals("1002", activity.searchResult.getItem(0).getBookId());
        capture(activity, "search_result");
        assertTrue(visibleText(activity).toString(), visibleText(activity).contains("星河面馆"));
        ListView list = activity.findViewById(R.id.lv);
        tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_bookname));
        assertEquals("1002", shadowOf(activity).getNextStartedActivity().getStringExtra("bookId"));
    }

    @Test
    public void anExactTitleShowsItsBookFirstWithRead() throws Exception {
        SearchBookActiviy activity = search("灯塔守夜人");
        waitFor(() -> activity.findViewById(R.id.readbook).isShown());
        assertTrue(visibleText(activity).toString(), visibleText(activity).contains("林白舟"));
        tap(activity.findViewById(R.id.readbook));
        assertEquals("1001", shadowOf(activity).getNextStartedActivity().getBundleExtra("BookActivity").getString("bookId"));
    }

    @Test
    public void aWordSearchedTwiceStandsOnceInTheHistory() throws Exception {
        SearchBookActiviy activity = search("星河");
        waitFor(() -> activity.resultAdapter.getCount() > 0);
        Thread.sleep(350);
        tap(activity.findViewById(R.id.ibt_search));
        ViewGroup history = activity.findViewById(R.id.tags_history);
        int shown = 0;
        for (int i = 0; i < history.getChildCount(); i++) {
            shown += "星河".equals(((TextView) history.getChildAt(i)).getText().toString()) ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    /** The search page with its hot words, the keyword typed and 搜索 tapped. */
    private static SearchBookActiviy search(String keyword) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        SearchBookActiviy activity = Robolectric.buildActivity(SearchBookActiviy.class).setup().get();
        waitFor(() -> !activity.hotTags.isEmpty() && "御风少年".equals(activity.hotTags.get(0).getName()));   // the server's, after any saved ones
        assertEquals("hot words", "御风少年", activity.hotTags.get(0).getName());
        ((EditText) activity.findViewById(R.id.search_title_et)).setText(keyword);
        tap(activity.findViewById(R.id.ibt_search));
        return activity;
    }
}
