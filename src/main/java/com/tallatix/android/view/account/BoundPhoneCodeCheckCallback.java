/*
 * Handles the server's reply to a password-recovery code check. It stores the reply's response
 * info on the activity, then either opens the reset-password screen with the phone number or shows
 * a toast that explains the failure.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BoundPhoneInfo;
import com.tallatix.android.model.CallBackInterface;

class BoundPhoneCodeCheckCallback implements CallBackInterface {
    final FindPasswordActivity activity;
    final String phoneNumber;

    BoundPhoneCodeCheckCallback(FindPasswordActivity findPasswordActivity, String phoneNumber) {
        this.activity = findPasswordActivity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public Object callBack(Object obj) {
        // The reply goes into the activity's shared responseInfo field, which
        // FindPasswordSendCodeCallback also writes, so this replaces the send-code reply.
        this.activity.responseInfo = ((BoundPhoneInfo) obj).getResponseInfo();
        if (this.activity.responseInfo != null) {
            switch (this.activity.responseInfo.getStatus()) {
                case 100:
                    AppUtils2.showToast("验证成功", false);
                    // The phone number captured at construction becomes the phoneNumber extra.
                    // finish is not called, so the recovery screen stays under the reset screen.
                    Intent intent = new Intent(this.activity, ResetPasswordActivity.class);
                    intent.putExtra("phoneNumber", this.phoneNumber);
                    this.activity.startActivity(intent);
                    break;
                case 166:
                    AppUtils2.showToast("当前号码未绑定星阅账号，请重试", false);
                    break;
                // Any status other than 100 and 166 is reported as a wrong code.
                default:
                    AppUtils2.showToast("验证码错误，请重试", false);
                    break;
            }
        }
        return null;
    }
}
