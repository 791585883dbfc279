package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Recharge centre → QQ wallet → an amount: the order is made and goes to the pay stand-in, which leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class RechargeMoneyActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    @Test
    public void anAmountMakesAnOrderThatThePayStandInLeavesUnpaid() throws Exception {
        PhoneAccountTest.visitor();
        RechargeMainActivity main = Robolectric.buildActivity(RechargeMainActivity.class).setup().get();
        ListView channels = main.findViewById(R.id.recharge_main_native_list);
        waitFor(() -> channels.getCount() == 3);
        channels.performItemClick(null, 1, 1);   // QQ钱包
        RechargeMoneyActivity money = PhoneAccountTest.next(main, RechargeMoneyActivity.class);
        ListView amounts = money.findViewById(R.id.recharge_money_list);
        waitFor(() -> amounts.getCount() > 0);
        amounts.performItemClick(null, 0, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您本地未安装QQ服务", ShadowToast.getTextOfLatestToast());
        assertFalse(money.isFinishing());
    }
}
