/*
 * Loads the available recharge types from the server and shows them in two lists, with a loading
 * state while the request runs. Each list has its own click listener class. The status listener
 * and the response callback both receive this activity, and loadData is package-visible.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeMainInfoList;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.adapter.RechargeMainAdapter;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.mitaoread.R;

/**
 * 充值首页：在线支付渠道（支付宝 6001、QQ钱包 3011、微信 6004，点击进入 RechargeMoneyActivity）和
 * 卡类充值（101、102、2031，点击打开网页）。
 */
public class RechargeMainActivity extends BaseActivity {

    TDStatusView statusView;
    ListView nativeList;
    ListView webList;
    RechargeMainAdapter nativeAdapter;
    RechargeMainAdapter webAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_main_activity);
        statusView = (TDStatusView) findViewById(R.id.recharge_main_status);
        nativeList = (ListView) findViewById(R.id.recharge_main_native_list);
        webList = (ListView) findViewById(R.id.recharge_main_web_list);
        TextView aboutText = (TextView) findViewById(R.id.recharge_main_about);
        nativeList.setOnItemClickListener(new RechargePhoneItemClickListener(this));
        webList.setOnItemClickListener(new RechargeCardItemClickListener(this));
        statusView.setOnStatusListener(new RechargeStatusListener(this));
        // The service number at the end of the note dials on tap.
        String phone = getString(R.string.menu_about_phonenumber2);
        SpannableString about = new SpannableString("充值遇到问题请致电客服：" + phone);
        // The span covers only the phone number: it starts at the full length minus the number's
        // length. The prefix is 12 characters, so a 12-character number gives the range 12 to 24.
        about.setSpan(new RechargeAboutSpan(this), about.length() - phone.length(), about.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        aboutText.setText(about);
        // Without LinkMovementMethod, the TextView would not pass taps to the clickable span.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        loadData();
    }

    final void loadData() {
        // Each call builds a new service and enqueues a new GET, so calling it again fetches the
        // list anew. enqueue runs asynchronously, and RechargeMainCallback receives the result.
        new LoginPromptHelper().buildRequest(null).create(RechargeMainApi.class).getRechargeTypes().enqueue(new RechargeMainCallback(this));
    }

    /**
     * The path starts with "/", so Retrofit resolves it against the host of the base URL and drops
     * any path that base URL carries.
     */
    private interface RechargeMainApi {
        @retrofit2.http.GET("/ci/recharge/getRechargeType")
        retrofit2.Call<RetrofitResult<RechargeMainInfoList>> getRechargeTypes();
    }
}
