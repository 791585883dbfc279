package com.tallatix.android.view.bookstore;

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

/** 分类: the boys' grid lists the server's categories; a category opens its book list, and the 完结 filter leaves out its serial. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class CategoryActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void aCategoryListsItsBooksAndFiltersThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView grid = categories.fragments[0].getView().findViewById(R.id.rv);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        assertEquals("玄幻", ((TextView) first.itemView.findViewById(R.id.tv_name)).getText().toString());
        first.itemView.performClick();

        Intent intent = shadowOf(categories).getNextStartedActivity();
        CategoryBookListActivity list = Robolectric.buildActivity(CategoryBookListActivity.class, intent).setup().get();
        ListView books = list.findViewById(R.id.category_details_listview);
        waitFor(() -> books.getAdapter().getCount() > books.getHeaderViewsCount());
        assertEquals("玄幻", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("御风少年", ((CategoryBookBean) books.getAdapter().getItem(books.getHeaderViewsCount())).getTitle());

        list.findViewById(3 * 100000 + 1).performClick();
        waitFor(() -> books.getAdapter().getCount() == books.getHeaderViewsCount());
        assertEquals(books.getHeaderViewsCount(), books.getAdapter().getCount());
    }
}
