/*
 * Reacts to the answer of a confirm dialog on the phone-binding screen. A true answer logs a
 * continue event and keeps the screen open. Any other answer logs an exit event and closes the
 * activity.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.CallBackInterface;

class BindPhoneDialogCallback implements CallBackInterface
{
    final BoundPhoneActivity activity;

    BindPhoneDialogCallback(BoundPhoneActivity a)
    {
        activity = a;
    }

    @Override
    public Object callBack(Object isConfirmObject)
    {
        // A null argument or a false Boolean both count as exit.
        if (isConfirmObject != null && ((Boolean)isConfirmObject).booleanValue())
        {
            AnalyticsEvents.reportEvent("bindingnum_continuedialog");
        } else
        {
            AnalyticsEvents.reportEvent("bindingnum_exitdialog");
            activity.finish();
        }
        return null;
    }
}
