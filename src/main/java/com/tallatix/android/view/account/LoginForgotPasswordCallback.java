/*
 * Handles the dialog offered after repeated wrong passwords. True opens the find-password screen
 * and leaves the login screen open underneath. False or null only reports a login_cancel event.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;

class LoginForgotPasswordCallback implements CallBackInterface {
    final LoginResultCallback callback;

    LoginForgotPasswordCallback(LoginResultCallback loginResultCallback) {
        this.callback = loginResultCallback;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null && (Boolean) obj) {
            Intent intent = new Intent(this.callback.activity, FindPasswordActivity.class);
            this.callback.activity.startActivity(intent);
        } else {
            AnalyticsEvents.reportEvent("login_cancel");
        }
        return null;
    }
}
