/*
 * Handles the result of the leave-registration dialog. True reports a continue event and keeps the
 * screen. False or null reports a cancel event and finishes the activity.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;

class InputCodeExitCallback implements CallBackInterface {
    final InputCodeActivity activity;

    InputCodeExitCallback(InputCodeActivity inputCodeActivity) {
        this.activity = inputCodeActivity;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null && (Boolean) obj) {
            AnalyticsEvents.reportEvent("register_fastregister_getcode_continue");
        } else {
            AnalyticsEvents.reportEvent("register_fastregister_getcode_cancel");
            this.activity.finish();
        }
        return null;
    }
}
