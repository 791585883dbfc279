/*
 * Switch-account dialog result handler. A true result retries the login on the activity with
 * login(false), and false does nothing.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

class LoginRetryCallback implements CallBackInterface {
    final LoginResultCallback callback;

    LoginRetryCallback(LoginResultCallback loginResultCallback) {
        this.callback = loginResultCallback;
    }

    @Override
    public Object callBack(Object obj) {
        if ((Boolean) obj) {
            this.callback.activity.login(false);
        }
        return null;
    }
}
