/*
 * Login result callback that casts the result to RegisterLoginInfo and acts on its response
 * status.
 */
package com.tallatix.android.common.util;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

final class LoginResultCallback implements CallBackInterface {
    final Activity activity;
    final String message;

    LoginResultCallback(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public Object callBack(Object obj) {
        RegisterLoginInfo registerLoginInfo = (RegisterLoginInfo) obj;
        if (registerLoginInfo != null) {
            // Status 100 hands the activity and the stored message to
            // AppDialogHelper.onLoginSuccess. Any other status shows the toast "login failed,
            // please retry".
            switch (registerLoginInfo.getResponseInfo().getStatus()) {
                case 100:
                    AppDialogHelper.onLoginSuccess(this.activity, this.message);
                    break;
                default:
                    AppUtils2.showToast("登录失败，请重试", true);
                    break;
            }
        }
        // A null result does nothing, not even a toast, and the method returns null in every case.
        return null;
    }
}
