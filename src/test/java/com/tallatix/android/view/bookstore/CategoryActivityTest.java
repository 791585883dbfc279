/*
 * Tests the category grid in CategoryActivity and the book lists in CategoryBookListActivity
 * against the server's data. The first test taps the first category, builds the list activity from
 * the intent that the tap started, and then taps a filter view. The other two tests open category
 * 21 (出版) directly through openPublishing, which waits for the first page of ten books and for the
 * sort view. bookCount counts book rows only, and CategoryLinksTest reuses it.
 */
package com.tallatix.android.view.bookstore;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.model.json.CategoryBookBean;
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

/**
 * 分类: the boys' grid lists the server's categories; a category opens its book list, and the 完结 filter leaves out its serial.
 * 出版's eleven books come in two pages: scrolling to the end loads the second; a sort tab asks for the list again in that order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void aCategoryListsItsBooksAndFiltersThem() throws Exception {
        // Both permissions are granted to the application before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView grid = categories.fragments[0].getView().findViewById(R.id.rv);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // A RecyclerView has no view holders until it has been measured and laid out, so the grid
        // is laid out here at 1080x1920; without this, findViewHolderForAdapterPosition(0) returns
        // null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        assertEquals("玄幻", ((TextView) first.itemView.findViewById(R.id.tv_name)).getText().toString());
        tap(first.itemView);

        Intent intent = shadowOf(categories).getNextStartedActivity();
        CategoryBookListActivity list = Robolectric.buildActivity(CategoryBookListActivity.class, intent).setup().get();
        ListView books = list.findViewById(R.id.category_details_listview);
        waitFor(() -> bookCount(books) > 0);
        assertEquals("玄幻", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("御风少年", ((CategoryBookBean) books.getAdapter().getItem(books.getHeaderViewsCount())).getTitle());

        // The id 3*100000+1 is 300001, a view made for the list's filters; after it is tapped, the
        // list must hold no books.
        tap(list.findViewById(3 * 100000 + 1));
        waitFor(() -> bookCount(books) == 0);
        assertEquals(0, bookCount(books));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        ListView books = openPublishing().findViewById(R.id.category_details_listview);
        // Selecting the last adapter position, footer included, scrolls to the end. The second
        // page must then add one book, so 10 + 1 gives 11.
        books.setSelection(books.getAdapter().getCount() - 1);
        waitFor(() -> bookCount(books) == 11);
        assertEquals(11, bookCount(books));
    }

    @Test
    public void aSortTabReordersTheList() throws Exception {
        CategoryBookListActivity list = openPublishing();
        ListView books = list.findViewById(R.id.category_details_listview);
        assertEquals("钟表匠的女儿", ((CategoryBookBean) books.getAdapter().getItem(books.getHeaderViewsCount())).getTitle());
        tap(list.findViewById(4 * 100000 + 3));   // 最新: the newest book first
        // Headers come before the books, so the first book sits at getHeaderViewsCount().
        waitFor(() -> "故园杂记".equals(((CategoryBookBean) books.getAdapter().getItem(books.getHeaderViewsCount())).getTitle()));
        assertEquals("故园杂记", ((CategoryBookBean) books.getAdapter().getItem(books.getHeaderViewsCount())).getTitle());
        // Asking again in the new order replaces the list rather than adding to it, so the count
        // stays at the first page's 10.
        assertEquals(10, bookCount(books));
    }

    private static CategoryBookListActivity openPublishing() throws Exception {
        TDMainActivity.destroyed = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryBookListActivity.class)
                .putExtra(CategoryBookListActivity.TITLE_KEY, "出版").putExtra(CategoryBookListActivity.ID_KEY, "21");
        CategoryBookListActivity list = Robolectric.buildActivity(CategoryBookListActivity.class, intent).setup().get();
        ListView books = list.findViewById(R.id.category_details_listview);
        // Waits for both the ten first-page rows and view 400003, so that callers can tap the sort
        // view at once.
        waitFor(() -> bookCount(books) == 10 && list.findViewById(4 * 100000 + 3) != null);
        return list;
    }

    /** The list's book rows, without its filter header and its load-more footer. */
    static int bookCount(ListView books) {
        // The adapter count includes the header and footer views. For example, 1 header, 10 books
        // and 1 footer give 12 - 1 - 1 = 10.
        return books.getAdapter().getCount() - books.getHeaderViewsCount() - books.getFooterViewsCount();
    }
}
