/*
 * Lets a user start registration either by phone number or through a QQ, WeChat or Weibo sign-in.
 * onCreate points the toolbar link, the Next button and the three platform logos at this activity,
 * and onClickNoCombo tells the clicks apart by view id. Each choice reports an analytics event and
 * then hands off to UserActions or CacheManager with a callback object that holds this activity.
 * The two package-visible methods carry out the follow-up steps: registerPhone opens code entry
 * for the typed number, and thirdPartyLogin repeats a platform login from the credentials held in
 * CacheManager's static fields.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.events.CacheManager;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

/**
 * 注册：手机号注册（未注册的号码转到 InputCodeActivity 收验证码）或 QQ / 微信 / 微博 登录。
 */
public class RegisterActivity extends BaseActivity {

    RegisterLoginInfo loginInfo;
    /**
     * Kept as a field because both the click handler and registerPhone read the number from it.
     */
    private EditText phoneEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        // The shared toolbar_menu view is relabelled here to act as a link to the login screen.
        TextView loginButton = (TextView) findViewById(R.id.toolbar_menu);
        phoneEdit = (EditText) findViewById(R.id.et_phonenumber);
        Button nextButton = (Button) findViewById(R.id.btn_next);
        ImageView sinaLogo = (ImageView) findViewById(R.id.dialog_login_layout_sina_logo);
        ImageView tencentLogo = (ImageView) findViewById(R.id.dialog_login_layout_tencent_logo);
        ImageView wechatLogo = (ImageView) findViewById(R.id.dialog_login_layout_wechat_logo);
        loginButton.setText("登录");
        loginButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        sinaLogo.setOnClickListener(this);
        tencentLogo.setOnClickListener(this);
        wechatLogo.setOnClickListener(this);
    }

    @Override
    public void onClickNoCombo(View v) {
        switch (v.getId()) {
            case R.id.toolbar_menu:
                // finish() takes this screen off the back stack, so pressing back on the login
                // screen does not return here.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.btn_next:
                // Trimming makes whitespace-only input count as empty: "  " becomes "", shows the
                // toast and sends no request. Later the number is passed through Uri.encode, so
                // characters such as '+' or spaces survive in the query string.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils2.showToast("请输入手机号", false);
                    return;
                }
                // The event is reported only after the empty check has passed.
                AnalyticsEvents.reportEvent("register_next");
                // Status -1 means the number is not registered yet (PhoneRegisteredCallBack).
                new UserActions().verifyCode(new PhoneRegisteredCallBack(this), this, "/ci/user/checkPhone?phone=" + Uri.encode(phone));
                break;
            case R.id.dialog_login_layout_sina_logo:
                AnalyticsEvents.reportEvent("register_microblog");
                // Each platform button passes a new callback bound to this activity and an empty
                // string as the last argument.
                ApplicationData.instance.getCacheManager().weiboLogin(this, new RegisterWeiboCallBack(this), "");
                break;
            case R.id.dialog_login_layout_tencent_logo:
                AnalyticsEvents.reportEvent("register_QQ");
                ApplicationData.instance.getCacheManager().qqLogin(this, new RegisterQQCallBack(this), "");
                break;
            case R.id.dialog_login_layout_wechat_logo:
                AnalyticsEvents.reportEvent("register_wechat");
                ApplicationData.instance.getCacheManager().wechatLogin(this, new RegisterWechatCallBack(this), "");
                break;
            default:
                break;
        }
    }

    /**
     * The number is free: InputCodeActivity sends the code for it and hands it on to
     * SetPasswordActivity under the "registinfo" extra.
     */
    final void registerPhone() {
        // The number is read and trimmed again here, so it is whatever the field holds when this
        // method runs, not necessarily what was checked.
        UserInfo userInfo = new UserInfo();
        userInfo.setUsername(phoneEdit.getText().toString().trim());
        Intent intent = new Intent(this, InputCodeActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires UserInfo to be Serializable for it to travel in the Intent
        // extras.
        bundle.putSerializable("registinfo", userInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Confirmed switch of account (status 171): logs in again with the platform account that
     * CacheManager holds, this time without the login check.
     */
    final void thirdPartyLogin(String platform) {
        CallBackInterface callBack;
        // The platform keys are matched exactly and case-sensitively; calling equals on the
        // constant means a null platform also falls through to RegisterDefaultCallBack.
        if ("tecent_qq".equals(platform)) {
            callBack = new RegisterQQCallBack(this);
        } else if ("tecent_wx".equals(platform)) {
            callBack = new RegisterWechatCallBack(this);
        } else if ("sina_weibo".equals(platform)) {
            callBack = new RegisterWeiboCallBack(this);
        } else {
            callBack = new RegisterDefaultCallBack(this);
        }
        // The static CacheManager fields are read at call time, so this login uses whatever values
        // they hold at this moment.
        new UserActions().loginByPlatform(this, platform, CacheManager.platformUserId, CacheManager.platformToken, CacheManager.platformNickname, CacheManager.platformAvatar, false, callBack, "");
    }
}
