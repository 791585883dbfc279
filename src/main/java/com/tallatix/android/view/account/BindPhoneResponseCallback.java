/*
 * Dispatches on the status of a reply handed in from the phone-binding screen. Status 100 marks
 * the next step as pending and starts the countdown. Statuses 172 and 162 show fixed toasts.
 * Statuses 199 and 163 open a two-button confirm dialog whose answer goes to LoginRedirectCallback
 * or CodeWaitCallback. Any other status shows the server's own message.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ResponseInfo;

class BindPhoneResponseCallback implements CallBackInterface
{
    final BoundPhoneActivity activity;

    BindPhoneResponseCallback(BoundPhoneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object responseObject)
    {
        // The reply is stored before the null check, so a null reply also replaces any earlier
        // one; a null reply does nothing else.
        activity.responseInfo = (ResponseInfo)responseObject;
        if (activity.responseInfo != null)
        {
            switch (activity.responseInfo.getStatus())
            {
            // Although listed first, default only catches statuses that match none of the cases
            // below.
            default:
                AppUtils2.showToast(activity.responseInfo.getMessage(), false);
                break;
            case 100: 
                activity.nextStepPending = true;
                activity.startCountdown();
                break;

            case 172: 
                AppUtils2.showToast("\u8BE5\u624B\u673A\u53F7\u5DF2\u4E0E\u5F53\u524D\u8D26\u53F7\u7ED1\u5B9A", false);
                break;

            case 162: 
                AppUtils2.showToast("\u8BE5\u624B\u673A\u53F7\u5DF2\u88AB\u7ED1\u5B9A", false);
                break;

            case 199: 
                // This callback is passed on so LoginRedirectCallback can reach the activity
                // through its activity field.
                AppDialogHelper.showExitConfirmDialog(activity, activity.responseInfo.getMessage(), "\u53BB\u767b\u5f55", "\u66f4\u6362\u53f7\u7801", new LoginRedirectCallback(this));
                break;

            case 163: 
                AppDialogHelper.showExitConfirmDialog(activity, "\u6BCF\u65E5\u6700\u591A\u83B7\u53D6\u4E09\u6B21\u9A8C\u8BC1\u7801", "\u653E\u5F03\u7ED1\u5B9A", "\u7ee7\u7eed\u7b49\u5f85", new CodeWaitCallback(this));
                break;
            }
        }
        return null;
    }
}
