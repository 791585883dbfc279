/*
 * Handles the result of the leave-recovery dialog. True reports a wait event and keeps the screen.
 * False or null reports an exit event and finishes the activity.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;

class FindPasswordExitCallback implements CallBackInterface {
    final FindPasswordActivity activity;

    FindPasswordExitCallback(FindPasswordActivity findPasswordActivity) {
        this.activity = findPasswordActivity;
    }

    @Override
    public Object callBack(Object obj) {
        // Null is checked before unboxing, so a null result counts as false and closes the screen.
        if (obj != null && (Boolean) obj) {
            AnalyticsEvents.reportEvent("login_retrievepassword_return_wait");
        } else {
            AnalyticsEvents.reportEvent("login_retrievepassword_return_exit");
            this.activity.finish();
        }
        return null;
    }
}
