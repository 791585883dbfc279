/*
 * Opens server book 1003 in the reader, follows the reader menu's download button to
 * BatchDownloadActivity, and checks one paid chapter's row and the purchase flow. The activity is
 * built from the intent the reader started. The first chapter group is then expanded, and the row
 * at child index 3 must show its title and its price in 塔豆. Choosing that row switches the commit
 * button to 充值并购买, and tapping the button brings up the low-balance dialog.
 */
package com.tallatix.android.view.listPage;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.view.BasePageViewOrderPageTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Batch download lists the chapters with their titles and prices; a chosen paid chapter asks for a recharge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatchDownloadActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void aChosenPaidChapterShowsItsPriceAndAsksForARecharge() throws Exception {
        BookActivity reader = BasePageViewOrderPageTest.openServerBook("1003", 1);
        reader.getReaderMenu().showMenu(false);
        tap(reader.getReaderMenu().getMenuDialog().findViewById(R.id.book_menubar_top_layout_download));
        // Robolectric does not launch the intent the reader started, so the test takes it from the
        // reader's shadow and builds the activity from it by hand.
        BatchDownloadActivity batch = Robolectric.buildActivity(BatchDownloadActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        ExpandableListView list = batch.findViewById(R.id.batchdownload_elv);
        waitFor(() -> list.getCount() > 0);
        // Expanding group 0 lays out its chapter rows. getChildCount counts laid-out views with
        // the group row included, which is why the wait is for 5 rather than a chapter count.
        list.expandGroup(0);
        waitFor(() -> list.getChildCount() == 5);

        // Child views are indexed by layout position; with the group row at 0, index 3 is the
        // third chapter row, which matches its title 第三章.
        View paid = list.getChildAt(3);
        assertEquals("第三章 下山的人", ((TextView) paid.findViewById(R.id.batchdownload_child_name)).getText().toString());
        assertEquals("10塔豆", ((TextView) paid.findViewById(R.id.batchdownload_child_state)).getText().toString());
        // Choosing the paid chapter is what changes the commit label. The label may update after
        // the tap, so the next step waits for it.
        tap(paid);
        TextView commit = batch.findViewById(R.id.tv_commit);
        waitFor(() -> "充值并购买".contentEquals(commit.getText()));
        assertEquals("充值并购买", commit.getText().toString());
        tap(commit);

        // The low-balance prompt is the newest dialog, and its content text is compared exactly.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(prompt), prompt.isShowing());
        assertEquals("当前余额不足，请先充值", ((TextView) prompt.findViewById(R.id.dialog_textview_layout_tv_content)).getText().toString());
    }
}
