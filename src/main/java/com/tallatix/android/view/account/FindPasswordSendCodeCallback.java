/*
 * Handles the reply to a recovery-code request and stores it on the activity. Status 100 starts
 * the resend countdown, and 163 offers a go-to-login dialog. Status 175 shows the server's message
 * as a long toast. Any other status, or a null reply, gives no feedback.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class FindPasswordSendCodeCallback implements CallBackInterface {
    final FindPasswordActivity activity;

    FindPasswordSendCodeCallback(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public Object callBack(Object obj) {
        // This shares the activity's responseInfo field with BoundPhoneCodeCheckCallback, which
        // overwrites it when the code check replies.
        this.activity.responseInfo = (ResponseInfo) obj;
        if (this.activity.responseInfo != null) {
            switch (this.activity.responseInfo.getStatus()) {
                case 100:
                    // The countdown starts only when the server accepts the request.
                    this.activity.startCountdown();
                    break;
                case 163:
                    // The dialog text states a limit of three codes per day. It is given this
                    // instance so the redirect can reach the activity.
                    AppDialogHelper.showExitConfirmDialog(this.activity, "每日最多获取三次验证码", "继续", "去登录", new FindPasswordLoginRedirectCallback(this));
                    break;
                case 175:
                    AppUtils2.showToast(this.activity.responseInfo.getMessage(), true);
                    break;
                default:
                    break;
            }
        }
        return null;
    }
}
