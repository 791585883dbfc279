/*
 * Walks the recharge flow under Robolectric. rechargeCentre opens the channel list as a visitor
 * and waits for three channels, amounts taps one channel and waits for the amount page's list, and
 * tapAmount taps the first amount to place an order. payWith returns the toast each channel ends
 * with, while checking that the order page stays open. For WeChat, a client package is installed
 * so the SDK finds it, the pay request it sends is read back, and weChatAnswers replays a cancel
 * into the pay entry activity. After that, the pending callback is cleared and the account still
 * holds 0.
 */
package com.tallatix.android.view.account;

import static com.tallatix.mitaoread.AppStartTest.tap;
import static com.tallatix.mitaoread.ServerDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.events.ShareHelper;
import com.tallatix.android.network.ApiClient;
import com.tallatix.android.network.api.BookApi;

import com.tallatix.mitaoread.R;
import com.tallatix.mitaoread.ServerDevice;
import com.tallatix.mitaoread.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Recharge centre → QQ wallet, Alipay or WeChat → an amount: the order is made and goes to the pay SDK, which leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDevice.class)
public class RechargeMoneyActivityTest {
    @After
    public void stop() {
        ServerDevice.stopServer();
    }

    /** The recharge centre with its three channels, opened by a visitor. */
    static RechargeMainActivity rechargeCentre() throws Exception {
        PhoneAccountTest.visitor();
        RechargeMainActivity main = Robolectric.buildActivity(RechargeMainActivity.class).setup().get();
        ListView channels = main.findViewById(R.id.recharge_main_native_list);
        // One row per channel. The tests index them 0, 1 and 2, with 1 answering that QQ is not
        // installed and 2 sending the request to WeChat.
        waitFor(() -> channels.getCount() == 3);
        return main;
    }

    /** The channel's amount page with its amounts loaded. */
    static RechargeMoneyActivity amounts(RechargeMainActivity main, int channel) throws Exception {
        // Cleared first so the toast that payWith waits for belongs to this order, and not to an
        // earlier channel tried in the same test.
        ShadowToast.reset();
        tap(((ListView) main.findViewById(R.id.recharge_main_native_list)).getChildAt(channel));
        RechargeMoneyActivity money = PhoneAccountTest.next(main, RechargeMoneyActivity.class);
        ListView amounts = money.findViewById(R.id.recharge_money_list);
        waitFor(() -> amounts.getCount() > 0);
        return money;
    }

    /** The order page after a tap on the channel's first amount. */
    static RechargeMoneyActivity tapAmount(RechargeMainActivity main, int channel) throws Exception {
        RechargeMoneyActivity money = amounts(main, channel);
        tap(((ListView) money.findViewById(R.id.recharge_money_list)).getChildAt(0));
        return money;
    }

    @Test
    public void anAmountRowShowsWhatItBuysAndItsPrice() throws Exception {
        ListView list = amounts(rechargeCentre(), 0).findViewById(R.id.recharge_money_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("600塔豆", ((TextView) row.findViewById(R.id.recharge_money_item_name_tv)).getText().toString());
        // The first amount has an empty tip, so the tip view is compared with an empty string
        // rather than checked for visibility.
        assertEquals("", ((TextView) row.findViewById(R.id.recharge_money_item_tip_tv)).getText().toString());
        assertEquals("6元", ((TextView) row.findViewById(R.id.recharge_money_item_tv)).getText().toString());
    }

    /** The toast that a tap on the channel's first amount ends with; the order page stays open. */
    static String payWith(RechargeMainActivity main, int channel) throws Exception {
        RechargeMoneyActivity money = tapAmount(main, channel);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The page must still be open after the failure toast, so a failure that also closed the
        // order page would fail here.
        assertFalse(money.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anAmountMakesAnOrderThatThePayStandInLeavesUnpaid() throws Exception {
        RechargeMainActivity main = rechargeCentre();
        // Channel 1 goes first and channel 0 is then tried from the same centre. That works
        // because amounts clears the previous toast before each tap.
        assertEquals("您本地未安装QQ服务", payWith(main, 1));
        assertEquals("购买失败，请稍后再试", payWith(main, 0));   // Alipay's answer without its app: not paid
    }

    /** WeChat on the device as the SDK looks for it: its package, signed as the SDK checks (the SDK's own constant), its SDK level and pay entry. */
    static void installWeChat() throws Exception {
        // The SDK compares the client's signature with its own private constant, so reflection
        // reads that constant and signs the package with it, whatever its value.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        weChat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        // Declares, in the metadata keys the SDK reads, that the client supports the SDK's own
        // level and names the pay entry class.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", ConstantsAPI.WXApp.WXAPP_MSG_ENTRY_CLASSNAME);
        // Installed into Robolectric's package manager, which is where the SDK's installed-client
        // checks look.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer to a pay request, sent as WeChat sends it: through the SDK's message channel to the app's pay entry. */
    static Intent weChatAnswers(PayReq req, int errCode) {
        // The answer carries the request's prepay id, matching the order the app keeps pending.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = req.prepayId;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.bundle = new Bundle();
        // toBundle writes the response fields into the message bundle, and the token entry below
        // marks it as a message the SDK accepts.
        resp.toBundle(answer.bundle);
        answer.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        answer.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        answer.targetClassName = WXPayEntryActivity.class.getName();
        // The sending context reports WeChat's package name, so the message appears to come from
        // the client, while every other call goes to the real application.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        }, answer);
        // send starts the pay entry through the application, so the intent is read from the
        // application's shadow and later used to build that activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void weChatIsAskedToPayAndItsCancelLeavesTheBalanceAtZero() throws Exception {
        installWeChat();
        RechargeMoneyActivity money = tapAmount(rechargeCentre(), 2);
        Intent[] sent = new Intent[1];
        // The array lets the lambda keep the intent it takes. getNextStartedActivity removes the
        // intent from the queue, so it could not be fetched again after the wait.
        waitFor(() -> (sent[0] = shadowOf(money).getNextStartedActivity()) != null);
        // The latest toast is the assertion message, so a missing intent fails with the page's own
        // explanation.
        assertNotNull(ShadowToast.getTextOfLatestToast(), sent[0]);   // without WeChat: 未安装微信
        assertEquals(ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME, sent[0].getComponent().getPackageName());
        PayReq req = new PayReq();
        // fromBundle rebuilds the request from the intent extras, giving the prepay id that the
        // answer must carry.
        req.fromBundle(sent[0].getExtras());
        // Read before the answer arrives, because the entry activity clears the callback once it
        // handles the cancel.
        ShareHelper pending = ApplicationData.instance.getStatisticsManager();
        assertTrue(pending.getCallBack() instanceof RechargeCallBack);
        assertEquals(req.prepayId, pending.getShareParams().getPendingFirst());   // the order the app will check once paid

        // Building the entry with the replayed intent runs its creation, which handles the cancel:
        // a toast, finishing itself and clearing the callback.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswers(req, BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        assertEquals(money.getString(R.string.pay_user_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertNull(pending.getCallBack());
        assertFalse(money.isFinishing());
        // Fetches the balance from the server and blocks on the first emission. A value of 0 shows
        // that the cancelled order added nothing.
        assertEquals(0, ApiClient.getInstance().create(BookApi.class).fetchAccount().blockingFirst().getData().getAccount().getTadou());
    }
}
