/*
 * Opens the task page under Robolectric with a selectedTab extra and drives its task rows. Each
 * test opens a tab as a visitor (one also registers), waits until the list shows rows or a named
 * task, finds a row's go button, taps it, and checks the activity or dialog that follows.
 * Daily-tab tests read rows through the DailyFragment's list by position. The other tests find a
 * task by its shown name with taskPage and goButton, which drag the list until the button is fully
 * on screen. The server is stopped after each test.
 */
package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.api.SignApi;
import com.tallatix.android.network.api.TaskApi;
import com.tallatix.android.view.account.task.DailyFragment;
import com.tallatix.android.view.bookstore.AddCommentActivity;
import com.tallatix.android.view.bookstore.CategoryLinksTest;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.reader.BookActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The daily task list against the stand-in server (stubs/server/data/site.json "tasks"): the task
 * page opens on its daily tab, which lists the server's daily tasks with the growth points each gives; the check-in
 * task's button opens the check-in page; 每日阅读's names the book read last (the shelf's first) and opens it; 设置阅读偏好's
 * opens the reading-preference page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class TaskActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void dailyTabListsTheServersDailyTasksWithTheirPoints() throws Exception {
        PhoneAccountTest.visitor();
        // selectedTab 1 is the tab whose fragment dailyFragment finds below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("selectedTab", 1);
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
        ListView daily = dailyFragment(activity).getView().findViewById(R.id.growth_listview);
        // getCount is the adapter's row count, so the rows below can be built from the adapter
        // before the list lays out any children.
        waitFor(() -> daily.getCount() > 0);

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < daily.getCount(); i++) {
            View row = daily.getAdapter().getView(i, null, daily);
            // Each entry joins a task name and its growth text; for example, 每日阅读 and x2 become
            // "每日阅读 x2".
            rows.add(((TextView) row.findViewById(R.id.tv_task_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.task_textview_growth)).getText());
        }
        assertEquals(Arrays.asList("每日阅读 x2", "每日签到 x1", "发表书评 x3"), rows);
        // 每日签到's 去完成 opens the check-in page
        waitFor(() -> daily.getChildCount() > 1);
        assertEquals("去完成", goButton(daily, 1).getText().toString());
        tap(goButton(daily, 1));
        assertEquals(CheckInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDoneTaskOffersItsRewardAndTheClaimIsKept() throws Exception {
        PhoneAccountTest.visitor();
        PhoneAccountTest.register("13800000011", "secret1");   // a visitor's claims answer 203 (the login tip)
        ApiClient.getInstance().create(SignApi.class).sign("").blockingFirst();   // the day's check-in (CheckInActivity)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("selectedTab", 1);
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
        DailyFragment fragment = dailyFragment(activity);
        ListView daily = fragment.getView().findViewById(R.id.growth_listview);
        waitFor(() -> daily.getChildCount() > 1);
        assertEquals("去完成", goButton(daily, 0).getText().toString());
        // After the check-in, row 1 is done but not yet claimed, so its button offers 领取奖励 while
        // row 0 still reads 去完成.
        assertEquals("领取奖励", goButton(daily, 1).getText().toString());

        // The row's task object is kept so its status can be polled after the tap, and the claim
        // is expected to set that status to 2.
        TaskData.Task signIn = (TaskData.Task) daily.getAdapter().getItem(1);
        tap(goButton(daily, 1));
        waitFor(() -> signIn.getTaskStatus() == 2);
        assertEquals(2, signIn.getTaskStatus());
        // A repeated addTask for the same task must return code 142, which this assertion ties to
        // the claim already being stored.
        assertEquals("the server keeps the claim", 142, ApiClient.getInstance().create(TaskApi.class).addTask("15", "1").blockingFirst().getCode());
    }

    @Test
    public void continueReadingOpensTheBookReadLast() throws Exception {
        AppStartTest.launch(AppStartTest.presetTitles());
        // The shelf's first book is read after launch has filled the shelf with the preset titles,
        // so the dialog below has a book to name.
        BookInfo last = new BookShelfDao().queryFirstBook();
        // Tasks → 每日阅读 → 去完成 names the shelf's first book, and 继续阅读 opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("selectedTab", 1);
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
        ListView daily = dailyFragment(activity).getView().findViewById(R.id.growth_listview);
        waitFor(() -> daily.getChildCount() > 0);
        tap(goButton(daily, 0));
        // This go button opens a dialog rather than an activity, so its text is searched in the
        // latest dialog's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The prompt is built from the shelf's first book; for a book named X it reads
        // 您上一本书看的是《X》.
        assertNotNull(AppStartTest.find(dialog, "您上一本书看的是《" + last.getBookName() + "》"));
        tap(AppStartTest.find(dialog, "继续阅读"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a book opens", opened);
        assertEquals(BookActivity.class.getName(), opened.getComponent().getClassName());
        // The reader's arguments sit in the bundle under the extra key BookActivity, so the book
        // id is looked up inside it.
        assertEquals(last.getBookId(), opened.getBundleExtra("BookActivity").getString("bookId"));
    }

    @Test
    public void settingReadingPreferencesGoesToThePreferencePage() throws Exception {
        PhoneAccountTest.visitor();
        // Tab 0 is opened and waited on until 设置阅读偏好 shows, so the row exists before goButton
        // searches for it.
        TaskActivity activity = taskPage(0, "设置阅读偏好");
        tap(goButton(activity, "设置阅读偏好"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopBrowserActivity.class.getName(), opened.getComponent().getClassName());
        // The URL doubles as the assertion message, so a failure shows where the page went.
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").contains("/android/mitao/readLikeSet/"));
    }

    @Test
    public void theReviewTasksPageOffersToWriteAReviewOfABook() throws Exception {
        PhoneAccountTest.visitor();
        TaskActivity activity = taskPage(1, "发表书评");
        tap(goButton(activity, "发表书评"));
        PopBrowserActivity page = (PopBrowserActivity) AppStartTest.startNext();
        WebView web = CategoryLinksTest.webView(page.getWindow().getDecorView());
        // String.valueOf turns a not-yet-loaded null URL into "null", so the wait can poll before
        // the first load without a NullPointerException.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/android/bookFriendComment"));
        // Hands the web client the review link the page shows, as a tap in the page would, and
        // expects it to become an AddCommentActivity for book 1001.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CategoryLinksTest.link(web, "写书评：灯塔守夜人"));
        Intent write = shadowOf(page).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("1001", write.getStringExtra("bookId"));
    }

    @Test
    public void theBindTaskOpensTheSheetOfItsThreeChoices() throws Exception {
        PhoneAccountTest.visitor();
        TaskActivity activity = taskPage(0, "完善资料");
        View list = AppStartTest.find(activity.getWindow().getDecorView(), "完善资料");
        while (!(list instanceof ListView)) list = (View) list.getParent();
        // Drags the list at most ten times and stops as soon as 绑定账号 is found on screen.
        for (int i = 0; i < 10 && AppStartTest.find(list, "绑定账号") == null; i++) AppStartTest.drag(list, 0, -100);
        tap(goButton(activity, "绑定账号"));

        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String choice : new String[]{"绑定微信", "绑定QQ", "绑定微博"}) {
            TextView shown = (TextView) AppStartTest.find(sheet, choice);
            assertNotNull(choice, shown);
            // A choice fits on one line when the view is at least one text size wide per
            // character; for example, 4 characters at 14px need a width of 56px or more.
            assertTrue(choice + " on one line", shown.getWidth() >= choice.length() * shown.getTextSize());
        }
    }

    /** The task page opened on its tab, once it lists the task. */
    static TaskActivity taskPage(int tab, String task) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("selectedTab", tab);
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
        // find searches the decor view by shown text, so the wait ends only once the task's row is
        // on screen.
        waitFor(() -> AppStartTest.find(activity.getWindow().getDecorView(), task) != null);
        return activity;
    }

    /** The go button of the task row that names the task, its list dragged by a finger until the button is whole on screen. */
    static View goButton(TaskActivity activity, String task) {
        for (int drag = 0; ; drag++) {
            // The row is looked up again on every pass, because the list may reuse row views for
            // other tasks after a drag.
            View row = (View) AppStartTest.find(activity.getWindow().getDecorView(), task).getParent();
            while (row.findViewById(R.id.bt_task_go) == null) row = (View) row.getParent();
            View go = row.findViewById(R.id.bt_task_go), list = row;
            while (!(list instanceof ListView)) list = (View) list.getParent();
            int[] at = new int[2];
            go.getLocationInWindow(at);
            // The button is whole once its top in the window plus its height fits the root. For
            // example, a top of 840 and a height of 80 give 920, which overflows a root of 900, so
            // the list is dragged again. After 10 drags the button is returned as it is.
            if (at[1] + go.getHeight() <= go.getRootView().getHeight() || drag == 10) return go;
            AppStartTest.drag(list, 0, -100);
        }
    }

    static TextView goButton(ListView list, int row) {
        // row counts laid-out children from the first one on screen, which matches the adapter
        // position only while the list is unscrolled.
        return list.getChildAt(row).findViewById(R.id.bt_task_go);
    }

    static DailyFragment dailyFragment(TaskActivity activity) {
        // Returns the first attached DailyFragment. The AssertionError makes a missing tab fail as
        // a test failure rather than as a null pointer later.
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DailyFragment) return (DailyFragment) fragment;
        }
        throw new AssertionError("the task page has no daily tab");
    }
}
