/*
 * Handles the login result for the WeChat path by status. Status 100 goes to
 * AppDialogHelper.onLoginSuccess, and status 171 shows the switch-account dialog with the server
 * message and a WechatLoginConfirmCallback that can retry. Any other status shows the "登录失败，请重试"
 * toast.
 */
package com.tallatix.android.common.util;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

final class WechatLoginCallback implements CallBackInterface {
    final Activity activity;
    final String loginType;

    WechatLoginCallback(Activity activity, String loginType) {
        this.activity = activity;
        this.loginType = loginType;
    }

    @Override
    public Object callBack(Object obj) {
        // A null result ends the call without the toast; a non-null object of another type throws
        // ClassCastException.
        RegisterLoginInfo registerLoginInfo = (RegisterLoginInfo) obj;
        if (registerLoginInfo != null) {
            switch (registerLoginInfo.getResponseInfo().getStatus()) {
                case 100:
                    AppDialogHelper.onLoginSuccess(activity, loginType);
                    break;
                case 171:
                    // The confirm callback keeps this instance so it can reuse its activity and
                    // login type if the user goes on.
                    WechatLoginConfirmCallback wechatLoginConfirmCallback = new WechatLoginConfirmCallback(this);
                    AppDialogHelper.showSwitchAccountDialog(activity, registerLoginInfo.getResponseInfo().getMessage(), wechatLoginConfirmCallback);
                    break;
                default:
                    AppUtils2.showToast("登录失败，请重试", true);
                    break;
            }
        }
        return null;
    }

}
