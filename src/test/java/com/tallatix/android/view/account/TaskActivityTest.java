package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.api.SignApi;
import com.tallatix.android.network.api.TaskApi;
import com.tallatix.android.view.account.task.DailyFragment;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The daily task list against the stand-in server (stubs/server/data/site.json "tasks"): the task
 * page opens on its daily tab, which lists the server's daily tasks with the growth points each gives; the check-in
 * task's button opens the check-in page.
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class).putExtra("selectedTab", 1);
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
        ListView daily = dailyFragment(activity).getView().findViewById(R.id.growth_listview);
        waitFor(() -> daily.getCount() > 0);

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < daily.getCount(); i++) {
            View row = daily.getAdapter().getView(i, null, daily);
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
        assertEquals("领取奖励", goButton(daily, 1).getText().toString());

        TaskData.Task signIn = (TaskData.Task) daily.getAdapter().getItem(1);
        tap(goButton(daily, 1));
        waitFor(() -> signIn.getTaskStatus() == 2);
        assertEquals(2, signIn.getTaskStatus());
        assertEquals("the server keeps the claim", 142, ApiClient.getInstance().create(TaskApi.class).addTask("15", "1").blockingFirst().getCode());
    }

    static TextView goButton(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.bt_task_go);
    }

    static DailyFragment dailyFragment(TaskActivity activity) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DailyFragment) return (DailyFragment) fragment;
        }
        throw new AssertionError("the task page has no daily tab");
    }
}
