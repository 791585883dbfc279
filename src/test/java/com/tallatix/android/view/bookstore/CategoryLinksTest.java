package com.tallatix.android.view.bookstore;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.tallatix.android.component.router.ActionRouter;
import com.tallatix.android.model.json.CategoryBookBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.ReadingHistoryActivity;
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

/** The store pages' links to a gene's book list and to a category's new books open lists of the server's books; the end of a list loads its next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryLinksTest {
    BaseActivity page;

    @Before
    public void openPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        page = Robolectric.buildActivity(ReadingHistoryActivity.class).create().start().get();
    }

    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void geneLinkListsTheGenesBooks() throws Exception {
        ActionRouter.route("tdrouter://reader.example/activity/gene_book_category_list?title=%E5%A5%B3%E7%94%9F&categoryId=female", page);
        Intent intent = shadowOf(page).getNextStartedActivity();
        CategoryGeneBookListActivity list = Robolectric.buildActivity(CategoryGeneBookListActivity.class, intent).setup().get();
        assertEquals("女生", list.title);
        assertEquals("长安花信", firstBook(list).getTitle());
    }

    @Test
    public void categoryBooksLinkListsTheCategorysNewBooks() throws Exception {
        ActionRouter.route("tadu:categorybooks?id=21&title=%E5%87%BA%E7%89%88", page);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("出版", intent.getStringExtra(CategoryNewBookListActivity.EXTRA_BOOK_LIST_TITLE));
        CategoryNewBookListActivity list = Robolectric.buildActivity(CategoryNewBookListActivity.class, intent).setup().get();
        assertEquals("钟表匠的女儿", firstBook(list).getTitle());

        ListView books = list.findViewById(R.id.category_details_listview);
        books.setSelection(books.getAdapter().getCount() - 1);
        waitFor(() -> CategoryActivityTest.bookCount(books) == 11);
        assertEquals("钟表匠的女儿", firstBook(list).getTitle());
        assertEquals(11, CategoryActivityTest.bookCount(books));
    }

    private static CategoryBookBean firstBook(BaseActivity list) throws Exception {
        ListView books = list.findViewById(R.id.category_details_listview);
        waitFor(() -> books.getAdapter() != null && CategoryActivityTest.bookCount(books) > 0);
        return (CategoryBookBean) books.getAdapter().getItem(books.getHeaderViewsCount());
    }
}
