/*
 * Lists recharge amounts for one payment channel and runs a purchase. The channel code from the
 * "recharge_type" extra is sent with both the amount list request and the order request. Every
 * request goes through api(), which builds a new Retrofit service each time, and each answer goes
 * to a callback that is given this activity. The three payBy methods hit the same order endpoint
 * but read its reply as different payment info types. handleRechargeOrder ends the flow by posting
 * a refresh event and closing.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.WeChatPayInfo;
import com.tallatix.android.model.json.AliPayInfoRecharge;
import com.tallatix.android.model.json.QQPayInfo;
import com.tallatix.android.model.json.RechargeMoneyInfoList;
import com.tallatix.android.model.json.RechargeOrderResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.adapter.RechargeMoneyAdapter;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值金额：按 recharge_type（6001 支付宝、3011 QQ钱包、6004 微信）列出金额，下单后调起对应支付，
 * 支付方报告成功后再向服务器核对订单（checkOrder）。
 */
public class RechargeMoneyActivity extends BaseActivity {

    RechargeMoneyAdapter adapter;
    ListView listView;
    TDStatusView statusView;
    /**
     * This is 0 when the extra is missing. It is sent unchanged as the "type" query value on every
     * request.
     */
    int payType;
    Handler payHandler = new PayResultHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_money_activity);
        payType = getIntent().getIntExtra("recharge_type", 0);
        statusView = (TDStatusView) findViewById(R.id.recharge_money_status);
        listView = (ListView) findViewById(R.id.recharge_money_list);
        TextView aboutText = (TextView) findViewById(R.id.recharge_money_about);
        listView.setOnItemClickListener(new RechargeMoneyItemClickListener(this));
        statusView.setOnStatusListener(new RechargeMoneyStatusListener(this));
        String phone = getString(R.string.menu_about_phonenumber2);
        SpannableString about = new SpannableString("充值遇到问题请致电客服：" + phone);
        // Same layout as the recharge home page: the span covers the last phone.length()
        // characters, which is the number alone.
        about.setSpan(new PhoneNumberSpan(this), about.length() - phone.length(), about.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        aboutText.setText(about);
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        loadData();
    }

    /**
     * Building a new service per call keeps no state between requests; all five endpoints go
     * through it.
     */
    private RechargeApi api() {
        return new LoginPromptHelper().buildRequest(null).create(RechargeApi.class);
    }

    final void loadData() {
        // Nothing is cached, so calling this again fetches the amount list anew;
        // RechargeAmountCallback gets the answer.
        api().getAmountList(payType).enqueue(new RechargeAmountCallback(this));
    }

    /**
     * The order comes from the server; AliPayRunnable pays it on a worker thread and posts the
     * outcome to payHandler.
     */
    final void payByAlipay(String money) {
        // money travels as a String query value without parsing, so its format is whatever the
        // caller passes.
        api().createAliPayOrder(payType, money).enqueue(new AliPayRechargeCallback(this));
    }

    final void payByQq(String money) {
        // Same order endpoint as the other channels, but the reply is parsed into QQPayInfo for
        // QQPayRechargeCallback.
        api().createQQPayOrder(payType, money).enqueue(new QQPayRechargeCallback(this));
    }

    /**
     * WXPayEntryActivity hands the order id (success) or "rechargePayFail" to RechargeCallBack.
     */
    final void payByWechat(String money) {
        api().createWeChatPayOrder(payType, money).enqueue(new RetrofitCallback<WeChatPayInfo>() {
            @Override
            public void onSuccess(RetrofitResult<WeChatPayInfo> result) {
                // A success with no data starts no payment and shows nothing.
                if (result.getData() != null) {
                    // The callback and both pending values are stored on the shared statistics
                    // manager before startWeChatPay. The pay result comes back later from another
                    // screen and looks them up there.
                    ApplicationData.instance.getStatisticsManager().setCallBack(new RechargeCallBack(RechargeMoneyActivity.this));
                    ApplicationData.instance.getStatisticsManager().getShareParams().setPendingFirst(result.getData().getOrderid());
                    ApplicationData.instance.getStatisticsManager().getShareParams().setPendingSecond("rechargePayFail");
                    ApplicationData.instance.getStatisticsManager().getShareParams().startWeChatPay(RechargeMoneyActivity.this, result.getData());
                }
            }

            @Override
            public void onError(Throwable e, retrofit2.Response<RetrofitResult<WeChatPayInfo>> response) {
                // Any failure to create the order shows the same purchase-failed message, and no
                // payment is started.
                AppUtils2.showToast(R.string.borrowcard_buy_fail, false);
            }
        });
    }

    /**
     * Asks the server whether the order is paid; RechargeOrderCallback handles the answer.
     */
    final void checkOrder(String orderId) {
        // Enqueued like the other requests; the answer arrives on RechargeOrderCallback.
        api().checkOrder(orderId).enqueue(new RechargeOrderCallback(this));
    }

    final void handleRechargeOrder(RechargeOrderResult result) {
        AppUtils2.showToast(R.string.pay_success, false);
        // The plain string event asks subscribers to reload user data. It is posted before finish
        // so the event is sent even though this screen goes away.
        EventBus.getDefault().post("event_reset_user_info_data");
        finish();
    }

    /**
     * Code 102: the session is no longer valid.
     */
    final void relogin() {
        // This only opens the login screen; this activity is not finished and stays underneath.
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * The three order methods share one GET path and differ only in their declared response type,
     * so the same reply body is parsed into a different model for each channel.
     */
    private interface RechargeApi {
        @retrofit2.http.GET("/ci/recharge/getAmountList")
        retrofit2.Call<RetrofitResult<RechargeMoneyInfoList>> getAmountList(@retrofit2.http.Query("type") int type);

        @retrofit2.http.GET("/ci/recharge/createOrder")
        retrofit2.Call<RetrofitResult<AliPayInfoRecharge>> createAliPayOrder(@retrofit2.http.Query("type") int type, @retrofit2.http.Query("money") String money);

        @retrofit2.http.GET("/ci/recharge/createOrder")
        retrofit2.Call<RetrofitResult<QQPayInfo>> createQQPayOrder(@retrofit2.http.Query("type") int type, @retrofit2.http.Query("money") String money);

        @retrofit2.http.GET("/ci/recharge/createOrder")
        retrofit2.Call<RetrofitResult<WeChatPayInfo>> createWeChatPayOrder(@retrofit2.http.Query("type") int type, @retrofit2.http.Query("money") String money);

        @retrofit2.http.GET("/ci/recharge/checkOrder")
        retrofit2.Call<RetrofitResult<RechargeOrderResult>> checkOrder(@retrofit2.http.Query("orderid") String orderId);
    }
}
