/*
 * Answer from the QQ switch-account dialog: true fetches the login data again with the "tecent_qq"
 * key and logs continue, and false only logs cancel.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;

class QqLoginConfirmCallback implements CallBackInterface {
    final QqLoginCallback parent;

    QqLoginConfirmCallback(QqLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object callBack(Object callback) {
        // Unboxing a null answer throws NullPointerException; a Boolean is expected, such as the
        // false that CallbackCancelListener sends.
        if ((Boolean) callback) {
            AppDialogHelper.fetchRemoteData("tecent_qq", parent.activity, parent.loginType);
            AnalyticsEvents.reportEvent("login_QQ_continue");
        } else {
            AnalyticsEvents.reportEvent("login_QQ_cancel");
        }
        return null;
    }
}
