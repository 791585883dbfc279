/*
 * Answers the daily code-limit dialog. A true answer only reports the continue event and leaves
 * the screen open. False or null reports the exit event and finishes the owner's activity.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;

/**
 * Status 163 (three codes a day): "继续等待" keeps the screen, "放弃绑定" closes it.
 */
class CodeWaitCallback implements CallBackInterface {
    final BindPhoneResponseCallback owner;

    CodeWaitCallback(BindPhoneResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public Object callBack(Object isConfirm) {
        if (isConfirm != null && (Boolean) isConfirm) {
            AnalyticsEvents.reportEvent("bindingnum_continuedialog");
        } else {
            AnalyticsEvents.reportEvent("bindingnum_exitdialog");
            owner.activity.finish();
        }
        return null;
    }
}
