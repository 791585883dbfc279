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

/** Recharge centre → QQ wallet or Alipay → an amount: the order is made and goes to the pay SDK, which leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class RechargeMoneyActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    /** The toast that a tap on the channel's first amount ends with; the order page stays open. */
    static String payWith(RechargeMainActivity main, int channel) throws Exception {
        ShadowToast.reset();
        ((ListView) main.findViewById(R.id.recharge_main_native_list)).performItemClick(null, channel, channel);
        RechargeMoneyActivity money = PhoneAccountTest.next(main, RechargeMoneyActivity.class);
        ListView amounts = money.findViewById(R.id.recharge_money_list);
        waitFor(() -> amounts.getCount() > 0);
        amounts.performItemClick(null, 0, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(money.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anAmountMakesAnOrderThatThePayStandInLeavesUnpaid() throws Exception {
        PhoneAccountTest.visitor();
        RechargeMainActivity main = Robolectric.buildActivity(RechargeMainActivity.class).setup().get();
        ListView channels = main.findViewById(R.id.recharge_main_native_list);
        waitFor(() -> channels.getCount() == 3);
        assertEquals("您本地未安装QQ服务", payWith(main, 1));
        assertEquals("购买失败，请稍后再试", payWith(main, 0));   // Alipay's answer without its app: not paid
    }
}
