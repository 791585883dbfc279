/*
 * Redeems gift codes through CDKeyExchangeActivity. exchange types a code, taps confirm, waits for
 * the progress view to leave VISIBLE and returns the prompt text. A wrong code must give a prompt
 * and no toast. A good code must open the gift dialog with only its title shown. The same code
 * sent again must be refused as already used.
 */
package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gift codes (stubs/server/data/gifts.json) against the stand-in server: a wrong code is refused, a code redeems once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class CDKeyExchangeActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    static String exchange(CDKeyExchangeActivity activity, String code) throws Exception {
        ((EditText) activity.findViewById(R.id.edit_layout_tv_content)).setText(code);
        PhoneAccountTest.tap(activity, R.id.btn_certain);
        // VISIBLE is 0, so the wait ends once the progress view is hidden or gone, that is, once
        // the reply has come back.
        waitFor(() -> activity.progressView.getVisibility() != 0);
        return activity.promptView.getText().toString();
    }

    @Test
    public void aWrongCodeIsRefusedAndAGoodCodeRedeemsOnce() throws Exception {
        PhoneAccountTest.visitor();
        CDKeyExchangeActivity activity = Robolectric.buildActivity(CDKeyExchangeActivity.class).setup().get();
        // the red button's word is white: by default a TDButton's text follows its drawable
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.btn_certain)).getCurrentTextColor());

        assertEquals("兑换码错误，请重新输入", exchange(activity, "NOSUCHCODE"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The success prompt is not read; the gift dialog that opens is what shows the code was
        // accepted.
        exchange(activity, "MITAO2026");
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals("礼包兑换成功", ((TextView) gift.findViewById(R.id.rank_growth_gift_title)).getText().toString());
        assertTrue(gift.findViewById(R.id.rank_growth_gift_title).isShown());
        // Each of these views exists in the dialog but must not be shown for this gift.
        for (int absent : new int[]{R.id.rank_growth_gift_tadouNum, R.id.rank_growth_gift_taquanNum, R.id.rank_growth_gift_book, R.id.rank_growth_gift_goBookShelf}) {
            assertFalse(gift.findViewById(absent).isShown());   // a points-only gift: no null塔豆, null塔券, book or 前往
        }
        gift.dismiss();
        // Sending the same code a second time must be refused, so a code redeems only once.
        assertEquals("兑换码已被使用", exchange(activity, "MITAO2026"));
    }
}
