/*
 * Registration callback passed to PushAgent.register by UmengPushInit. The success and failure
 * methods have empty bodies, so the device token is not kept here.
 */
package com.tallatix.android.component.push;

import com.umeng.message.IUmengRegisterCallback;

class UmengRegisterListener implements IUmengRegisterCallback {

    final UmengPushInit outer;

    UmengRegisterListener(UmengPushInit outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String deviceToken) {
    }

    @Override
    public void onFailure(String s, String s1) {
    }
}
