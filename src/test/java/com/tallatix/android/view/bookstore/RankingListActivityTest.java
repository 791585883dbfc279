/*
 * Drives the first fragment of RankingListActivity against the server's rankings. In order, it
 * checks the first page of ten, a scroll that loads an eleventh book, a tap on the third category
 * group that reloads the list, and the period box set to 月榜. Every step works on the same fragment
 * and its listAdapter, so each wait checks the state that the step before it left.
 */
package com.tallatix.android.view.bookstore;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.AppStartTest.tapText;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ExpandableListView;

import com.tallatix.android.model.json.RankingBeen;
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
 * 排行: the boys' 热度榜 lists the server's boys' books by popularity, ten a page: scrolling to the end loads the eleventh;
 * 好评榜 asks again and lists them by comments; 畅销榜's period box opens the periods, and 月榜 asks for the month's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankingListActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void switchingTheRankReloadsTheList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        RankingListActivity activity = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        RankingListFragment fragment = activity.fragments[0];
        waitFor(() -> fragment.listAdapter.getCount() == 10);
        assertEquals("1003", ((RankingBeen) fragment.listAdapter.getItem(0)).getId());
        // Position 9 is the last of the ten rows; reaching it must bring a page that holds the
        // eleventh book.
        fragment.listView.setSelection(9);
        waitFor(() -> fragment.listAdapter.getCount() == 11);
        assertEquals(11, fragment.listAdapter.getCount());

        ExpandableListView categories = fragment.categoryList;
        // Group 2, the third group, is turned into its flat position and then into a child index
        // among the laid-out views. For example, flat position 2 with the first visible position
        // at 0 gives child 2.
        int row = categories.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)) - categories.getFirstVisiblePosition();
        tap(categories.getChildAt(row).findViewById(R.id.tv));
        // The count back at 10 together with a new first book 1001 shows that the list was
        // replaced, not appended to.
        waitFor(() -> fragment.listAdapter.getCount() == 10 && "1001".equals(((RankingBeen) fragment.listAdapter.getItem(0)).getId()));
        assertEquals("1001", ((RankingBeen) fragment.listAdapter.getItem(0)).getId());

        tapText(activity, "畅销榜");
        tap(activity.periodCheckBox);
        tapText(activity, "月榜");
        waitFor(() -> fragment.listAdapter.getCount() > 0);
        // After 月榜 is picked, the fragment's period must read month and the box must show the
        // chosen label.
        assertEquals("month", fragment.period);
        assertEquals("月榜", activity.periodCheckBox.getText().toString());
    }
}
