/*
 * Implements the push library's result callback for a PushEnablePopup; both the success hook and
 * the failure hook leave all state untouched.
 */
package com.tallatix.android.component.popup;

import com.umeng.message.IUmengCallback;

/**
 * 推送回调方法。
 */
class PushCallback implements IUmengCallback {
    final PushEnablePopup owner;

    PushCallback(PushEnablePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(String s, String s1) {
    }
}
