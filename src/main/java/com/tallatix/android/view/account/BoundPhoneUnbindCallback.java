package com.tallatix.android.view.account;

import com.tallatix.android.model.CallBackInterface;

/**
 * Status 199 dialog: confirming unbinds the number from its other account and binds it here with
 * the same code (BoundPhoneActivity.bindPhone). Cancel or null leaves the screen as it is.
 */
class BoundPhoneUnbindCallback implements CallBackInterface {
    final BoundPhoneVerifyCallback owner;

    BoundPhoneUnbindCallback(BoundPhoneVerifyCallback owner) {
        this.owner = owner;
    }

    @Override
    public Object callBack(Object isConfirm) {
        if (isConfirm != null && (Boolean) isConfirm) {
            owner.activity.bindPhone(owner.phoneNumber, owner.verifyCode);
        }
        return null;
    }
}
