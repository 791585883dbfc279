/*
 * Answer from the WeChat switch-account dialog: true fetches the login data again with the
 * "tecent_wx" key and logs continue, and false only logs cancel.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;

class WechatLoginConfirmCallback implements CallBackInterface {
    final WechatLoginCallback parent;

    WechatLoginConfirmCallback(WechatLoginCallback par) {
        parent = par;
    }

    @Override
    public Object callBack(Object callback) {
        // Unboxing a null answer throws NullPointerException; a Boolean true or false is expected
        // here.
        if ((Boolean) callback) {
            AppDialogHelper.fetchRemoteData("tecent_wx", parent.activity, parent.loginType);
            AnalyticsEvents.reportEvent("login_wechat_continue");
        } else {
            AnalyticsEvents.reportEvent("login_wechat_cancel");
        }
        return null;
    }
}
