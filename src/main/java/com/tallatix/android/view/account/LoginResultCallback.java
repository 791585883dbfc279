/*
 * Handles the login reply and stores it on the activity. Status 100 posts refresh events, saves
 * the logged-in state and closes the screen. Status 168 counts failed attempts and offers password
 * recovery after too many, and 171 opens a switch-account dialog whose confirm retries the login.
 * The other statuses show the server's message, and a null reply is ignored.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task.LoginCallback;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RegisterLoginInfo;

import org.greenrobot.eventbus.EventBus;

class LoginResultCallback implements LoginCallback {
    final LoginActivity activity;

    LoginResultCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onResult(Object obj) {
        this.activity.loginInfo = (RegisterLoginInfo) obj;
        if (this.activity.loginInfo != null) {
            switch (this.activity.loginInfo.getResponseInfo().getStatus()) {
                case 100:
                    AppUtils2.showToast("登录成功", true);
                    try {
                        // A NullPointerException while posting is caught and printed, so the
                        // logged-in state is still saved and the screen still closes.
                        EventBus.getDefault().post("event_close_bound_activity");
                        EventBus.getDefault().post("event_td_main_refresh");
                        EventBus.getDefault().post("event_reset_user_info_data");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    ApplicationData.instance.getSessionHelper().saveLoginState(true);
                    this.activity.finish();
                    return;
                case 167:
                    AppUtils2.showToast(this.activity.loginInfo.getResponseInfo().getMessage(), true);
                    return;
                case 168:
                    AppUtils2.showToast(this.activity.loginInfo.getResponseInfo().getMessage(), true);
                    // loginAttempts lives on the activity and keeps counting across replies. The
                    // dialog first appears on the fourth 168 reply (4 > 3) and again on each one
                    // after.
                    this.activity.loginAttempts = this.activity.loginAttempts + 1;
                    if (this.activity.loginAttempts > 3) {
                        AppDialogHelper.showExitConfirmDialog(this.activity, "密码错误，重新找回密码？", "取消", "找回密码", new LoginForgotPasswordCallback(this));
                        return;
                    }
                    return;
                case 171:
                    // LoginRetryCallback calls login(false) on the activity when the dialog
                    // returns true.
                    AppDialogHelper.showSwitchAccountDialog(this.activity, this.activity.loginInfo.getResponseInfo().getMessage(), new LoginRetryCallback(this));
                    return;
                default:
                    AppUtils2.showToast(this.activity.loginInfo.getResponseInfo().getMessage(), false);
                    return;
            }
        }
    }
}
