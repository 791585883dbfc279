/*
 * Handles the daily-limit dialog opened by FindPasswordSendCodeCallback. A true result opens the
 * login screen and finishes the recovery activity. False or null leaves everything as it is.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.model.CallBackInterface;

class FindPasswordLoginRedirectCallback implements CallBackInterface {
    final FindPasswordSendCodeCallback callback;

    FindPasswordLoginRedirectCallback(FindPasswordSendCodeCallback findPasswordSendCodeCallback) {
        this.callback = findPasswordSendCodeCallback;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null && (Boolean) obj) {
            this.callback.activity.startActivity(new Intent(this.callback.activity, LoginActivity.class));
            this.callback.activity.finish();
        }
        return null;
    }
}
