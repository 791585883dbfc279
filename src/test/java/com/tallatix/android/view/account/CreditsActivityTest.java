/*
 * Earns points through a real check-in, then checks that the credits page lists it. The visitor
 * first registers a phone account, taps the check-in label and waits for the label to change. Only
 * then is CreditsActivity built, so its detail list is read after the check-in.
 */
package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The credits page against the stand-in server: the detail list shows what the account earned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class CreditsActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void theDetailListShowsTheCheckInsPoints() throws Exception {
        PhoneAccountTest.visitor();
        PhoneAccountTest.register("13800000012", "secret1");   // a visitor's check-in answers 203 (the login tip)
        CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        TextView check = checkIn.findViewById(R.id.tv_check);
        waitFor(() -> "签到有礼".contentEquals(check.getText()));
        PhoneAccountTest.tap(checkIn, R.id.tv_check);
        // A changed label is the sign that the check-in reply arrived; the credits page is not
        // built before it.
        waitFor(() -> !"签到有礼".contentEquals(check.getText()));

        CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class).setup().get();
        // Rows are read only once the list layout is shown and the ListView holds at least one
        // child.
        waitFor(() -> credits.listLayout.getVisibility() == View.VISIBLE);
        ListView list = credits.findViewById(R.id.lv_credits_detail);
        waitFor(() -> list.getChildCount() > 0);
        // The failure view must stay gone when the list has loaded.
        assertEquals(View.GONE, credits.loadFailView.getVisibility());
        // The first row's text must be 签到, the check-in just made.
        assertEquals("签到", ((TextView) list.getChildAt(0).findViewById(R.id.tv_credits_detail_content)).getText().toString());
    }
}
