/*
 * Handles the reply to checking a registration code. Status 100 moves the activity on to setting a
 * password, other statuses show the server's message, and a null reply is ignored.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BoundPhoneInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class InputCodeVerifyCallback implements CallBackInterface {
    final InputCodeActivity activity;

    InputCodeVerifyCallback(InputCodeActivity inputCodeActivity) {
        this.activity = inputCodeActivity;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null) {
            // Only the response info of the BoundPhoneInfo reply is read, and its user data is not
            // used here.
            ResponseInfo responseInfo = ((BoundPhoneInfo) obj).getResponseInfo();
            if (responseInfo.getStatus() == 100) {
                this.activity.gotoSetPassword();
            } else {
                AppUtils2.showToast(responseInfo.getMessage(), false);
            }
        }
        return null;
    }
}
