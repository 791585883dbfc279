/*
 * Drives the community screen in Robolectric with ServerDevice as the application. Once a session
 * exists, the test waits for the tab row to fill from the server and checks the first tab's name.
 * It compares the tab count with the pager's page count and checks the layout bounds of the row
 * and the search button. It then taps + and 提问 and reads the url of the page that starts. Last, it
 * opens the hobby page twice, with a tap and a save in between, so the second opening shows
 * whether the choice was kept.
 */
package com.tallatix.android.view.bookstore.yutang;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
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

import java.time.Duration;

/** 书友圈: the server's channels show as tabs with a page each, in a row that ends where the finger-sized 搜索 button starts; + then 提问 opens the new-topic page; a hobby chosen and saved shows chosen when the page opens again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class YuTangActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void channelsShowAndAChosenHobbyStays() throws Exception {
        // Screens must not load before a session exists, so the test calls loadUserPrivilege and
        // holds in waitFor until the session helper reports a non-empty id.
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // destroyed is a static flag, so it is set back to false before the screen is built rather
        // than left at whatever an earlier run put there.
        TDMainActivity.destroyed = false;
        YuTangActivity community = Robolectric.buildActivity(YuTangActivity.class).setup().get();
        LinearLayout tabs = community.findViewById(R.id.yutang_tabs);
        // The tabs are added once the channel reply arrives, so the row is empty right after
        // setup.
        waitFor(() -> tabs.getChildCount() > 0);
        assertEquals("玄幻", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(tabs.getChildCount(), community.pagerAdapter.getCount());
        View row = (View) tabs.getParent(), search = community.findViewById(R.id.yutang_search);
        // The row must end at or before the button's left edge, and the button must be at least
        // 40dp wide; at density 3 that is 120 px.
        assertTrue(row.getRight() <= search.getLeft() && search.getWidth() >= 40 * search.getResources().getDisplayMetrics().density);

        tap(community.findViewById(R.id.yutang_add));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the choices slide in
        tap(popup.getContentView().findViewById(R.id.yutang_popup_question));
        // peek leaves the intent queued, so the getNextStartedActivity call below still finds it.
        waitFor(() -> shadowOf(community).peekNextStartedActivity() != null);
        assertTrue(shadowOf(community).getNextStartedActivity().getStringExtra("url").endsWith("/communitytopic/addTopic"));

        YuTangChoiceHobbyActivity hobbies = openHobbies();
        assertFalse(hobbies.boyLabels.get(0).isChecked());
        RecyclerView list = hobbies.findViewById(R.id.yutang_hobby_list);
        // A measure spec of 0 is UNSPECIFIED; measuring and laying out at 1080×1920 px binds the
        // rows, because findViewHolderForAdapterPosition only returns holders that are laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The test relies on adapter position 1 holding boyLabels[0], which is the label checked
        // after the reopen.
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.choice_hobby_boy_label_text));
        tap(hobbies.findViewById(R.id.yutang_hobby_save));
        waitFor(hobbies::isFinishing);
        assertTrue(hobbies.isFinishing());

        // A fresh activity has to read the choice back from what the save stored.
        assertTrue(openHobbies().boyLabels.get(0).isChecked());
    }

    /**
     * Builds a new hobby page, waits for its labels to load and checks that the first one is 热血
     * before returning the page.
     */
    private static YuTangChoiceHobbyActivity openHobbies() throws Exception {
        YuTangChoiceHobbyActivity hobbies = Robolectric.buildActivity(YuTangChoiceHobbyActivity.class).setup().get();
        waitFor(() -> !hobbies.boyLabels.isEmpty());
        assertEquals("热血", hobbies.boyLabels.get(0).getName());
        return hobbies;
    }
}
