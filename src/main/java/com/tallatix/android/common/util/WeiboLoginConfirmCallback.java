/*
 * Answer from the Weibo switch-account dialog: true fetches the login data again with the
 * "sina_weibo" key and logs continue, and false only logs cancel.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;

class WeiboLoginConfirmCallback implements CallBackInterface {
    final WeiboLoginCallback parent;

    WeiboLoginConfirmCallback(WeiboLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object callback) {
        // Unboxing a null answer throws NullPointerException; a Boolean true or false is expected
        // here.
        if ((Boolean) callback) {
            AppDialogHelper.fetchRemoteData("sina_weibo", parent.activity, parent.loginType);
            AnalyticsEvents.reportEvent("login_microblog_continue");
        } else {
            AnalyticsEvents.reportEvent("login_microblog_cancel");
        }
        return null;
    }
}
