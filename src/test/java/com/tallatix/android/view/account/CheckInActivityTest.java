/*
 * Checks the check-in page's week list once a visitor session exists. The first test binds cell 0
 * by hand and compares its gift text with the first signScore entry in the server's site.json,
 * then looks for today's MM.dd date in the visible text. The second taps the check-in label as a
 * visitor and follows the login tip to the phone binding page. Both tests need a session id before
 * the page is built.
 */
package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.mitaoread.AppStartTest;
import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The check-in page's week: its first cell is today's, in its own layout, showing today's gift, its points and its date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class CheckInActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void todaysCellShowsItsGift() throws Exception {
        // The visitor registration must have produced a session id before the page is built, so
        // the wait below has to pass first.
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        // Cleared so the page finds a main screen under it; PhoneAccountTest.visitor notes that
        // BaseActivity opens one otherwise.
        TDMainActivity.destroyed = false;
        CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        RecyclerView week = activity.findViewById(R.id.rv_chckin_cycle);
        waitFor(() -> week.getAdapter() != null && week.getAdapter().getItemCount() > 0);

        // the cell as the list binds it
        RecyclerView.Adapter adapter = week.getAdapter();
        // Creating and binding a holder by hand gives position 0's view, in the view type the
        // adapter picks for it, whether or not the RecyclerView has laid that row out.
        RecyclerView.ViewHolder cell = adapter.createViewHolder(week, adapter.getItemViewType(0));
        adapter.bindViewHolder(cell, 0);
        TextView gift = cell.itemView.findViewById(R.id.tv_gift_text);
        // The expected text is "x" followed by the first signScore entry in site.json; if that
        // entry were 10, the cell would have to read x10.
        assertEquals("x" + new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/site.json").toPath()), StandardCharsets.UTF_8))
                .getJSONArray("signScore").getInt(0), gift.getText().toString());
        assertNotNull(((ImageView) cell.itemView.findViewById(R.id.iv_gift_type)).getDrawable());
        // Runs the work queued on the main looper so the page's pending updates are done before
        // its visible text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Today's date comes from the machine's clock in MM.dd form, month then day, each as two
        // digits.
        assertTrue("today's date shows", AppStartTest.visibleText(activity).contains(new SimpleDateFormat("MM.dd").format(new Date())));
    }

    @Test
    public void aVisitorsSignInOpensTheLoginTipWhosePhoneWayBindsAPhone() throws Exception {
        PhoneAccountTest.visitor();
        CheckInActivity activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        TextView check = activity.findViewById(R.id.tv_check);
        // The tap is made only after the label shows 签到有礼.
        waitFor(() -> "签到有礼".contentEquals(check.getText()));
        PhoneAccountTest.tap(activity, R.id.tv_check);
        // The visitor's tap must start LoginTipActivity, which is then built from the started
        // intent.
        LoginTipActivity tip = PhoneAccountTest.next(activity, LoginTipActivity.class);
        assertEquals("微信登录", ((TextView) tip.findViewById(R.id.login_tip_wx)).getText().toString());
        // Tapping the phone option on the tip must start BoundPhoneActivity.
        PhoneAccountTest.opens(tip, "手机号登录", BoundPhoneActivity.class);
    }
}
