/*
 * Handles the reply to a registration-code request. Status 100 and a null reply do nothing. Status
 * 163 opens a dialog to give up or keep waiting, and any other status shows the server's message
 * as a short toast.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class InputCodeSendCallback implements CallBackInterface {
    final InputCodeActivity activity;

    InputCodeSendCallback(InputCodeActivity inputCodeActivity) {
        this.activity = inputCodeActivity;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null) {
            ResponseInfo responseInfo = (ResponseInfo) obj;
            if (responseInfo.getStatus() != 100) {
                if (responseInfo.getStatus() == 163) {
                    // The give-up callback is given this instance so it can finish the activity,
                    // depending on the dialog result.
                    AppDialogHelper.showExitConfirmDialog(this.activity, "每日最多获取三次验证码", "放弃验证", "继续等待", new InputCodeGiveUpCallback(this));
                } else {
                    AppUtils2.showToast(responseInfo.getMessage(), false);
                }
            }
        }
        return null;
    }
}
