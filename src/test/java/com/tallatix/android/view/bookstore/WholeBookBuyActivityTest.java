/*
 * Opens the whole-book purchase screen for book 1004 once a session exists. It checks the name,
 * size, price and list price the server sends and that their labels are visible, then taps buy;
 * with no balance, RechargeMainDialog must be shown.
 */
package com.tallatix.android.view.bookstore;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.AppStartTest.visibleText;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.dialog.RechargeMainDialog;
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

import java.util.Arrays;

/** 全本购买 of the whole-book-only book: its size, balance and price (against the list price) from the server under their labels; with no balance, buying offers the recharge dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class WholeBookBuyActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void anUnpaidAccountIsOfferedARecharge() throws Exception {
        // The screen is built only after the session id is non-empty, which the wait below checks.
        new UserActions().loadUserPrivilege(null, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TDMainActivity.destroyed = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WholeBookBuyActivity.class).putExtra("wholebookbuy_id", "1004");
        WholeBookBuyActivity activity = Robolectric.buildActivity(WholeBookBuyActivity.class, intent).setup().get();
        // A non-null buyInfo is the point from which the text views are checked.
        waitFor(() -> activity.buyInfo != null);
        assertEquals("钟表匠的女儿", activity.bookNameView.getText().toString());
        // The size is shown in units of 万 (ten thousand), so 0.02万 equals 200.
        assertEquals("0.02万", activity.sizeView.getText().toString());
        assertEquals("120", activity.priceView.getText().toString());
        assertEquals("150塔豆", activity.originalPriceView.getText().toString());
        // containsAll lets labels and values sit in separate views; the list price must be visible
        // on screen, not only set on its view.
        assertTrue(visibleText(activity).toString(), visibleText(activity).containsAll(Arrays.asList("字数：", "余额：", "价格：", "150塔豆")));

        tap(activity.findViewById(R.id.wholebookbuy_done_btn));
        // The dialog is checked right after the tap with no wait, so it must already be shown by
        // the time the tap returns.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeMainDialog);
    }
}
