/*
 * Drives the rank page under Robolectric as a visitor. The test waits for the growth list's
 * adapter to load from the server, checks that the Lv.0 row offers a claim while the next row
 * hides its button, taps the claim and waits for the claimed label. It then finds the VIP fragment
 * among the activity's fragments and waits for that fragment's level text. The server the
 * application class runs is stopped after every test.
 */
package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.view.account.task.RankVipFragment;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The growth rank page: the growth tab lists the server's levels (the reached one to claim), the VIP tab shows the account's level. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class RankActivityTest {
    @After
    public void stop() {
        // Runs after every test, including one that failed an assertion, so no test inherits the
        // previous test's server.
        ServerDevice.stopServer();
    }

    @Test
    public void growthTabListsTheLevelsWithTheReachedOneToClaimAndVipTabTheCurrentLevel() throws Exception {
        PhoneAccountTest.visitor();
        RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        ListView levels = activity.findViewById(R.id.rank_growth_lv);
        // waitFor polls until the list has an adapter, because the row checks below read straight
        // from the adapter.
        waitFor(() -> levels.getAdapter() != null);
        assertEquals("我的成长值：0", ((TextView) activity.findViewById(R.id.rank_growth_current_tv)).getText().toString());
        assertTrue(levels.getAdapter().getCount() > 1);
        // Row 0 is Lv.0, which needs a growth of 0, and the visitor's growth is 0, so that level
        // is reached and its button reads 领取.
        Button lv0 = levels.getAdapter().getView(0, null, levels).findViewById(R.id.adapter_rank_growth_getedorwillget_btn);
        assertEquals("领取", lv0.getText().toString());   // reached, not yet claimed
        // Row 1 is a level above the visitor's growth of 0, so its button is INVISIBLE. It keeps
        // its space in the row rather than being GONE.
        assertEquals(View.INVISIBLE, levels.getAdapter().getView(1, null, levels).findViewById(R.id.adapter_rank_growth_getedorwillget_btn).getVisibility());
        // Runs the main looper's pending tasks so the page lays out its rows before visibleText
        // reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppStartTest.visibleText(activity).containsAll(Arrays.asList("我的成长值：0", "等级说明", "Lv.0", "所需成长值0", "Lv.1")));
        AppStartTest.tapText(activity, "领取");
        waitFor(() -> AppStartTest.visibleText(activity).contains("已领取"));
        assertTrue(AppStartTest.visibleText(activity).contains("已领取"));

        TextView vipLevel = null;
        // The VIP tab's view belongs to a RankVipFragment. If none is attached, vipLevel stays
        // null and the wait below throws rather than passing.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RankVipFragment) vipLevel = fragment.getView().findViewById(R.id.rank_vip_current_tv);
        }
        // Copied into a local that is never reassigned so the lambda can capture it, since
        // vipLevel is assigned inside the loop and is not effectively final.
        TextView shown = vipLevel;
        waitFor(() -> shown.getText().length() > 0);
        assertEquals("当前等级：VIP0", shown.getText().toString());
    }
}
