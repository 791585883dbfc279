/*
 * Feeds a check-in reply into the check-in screen. A non-null success body goes to
 * applySignResult. Failures are split by whether a body came back. Without a body, a timeout gets
 * its own centred toast and any other error gets the network-exception string. With a body,
 * response code 203 opens LoginTipActivity and any other code shows the server's error message.
 */
package com.tallatix.android.view.account;

import android.content.Context;
import android.content.Intent;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.result.DailySignDialogModel;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.mitaoread.R;

import java.net.SocketTimeoutException;

class  DailySignDialogCallback     extends ApiObserver<DailySignDialogModel>
{
    final CheckInActivity activity;

    DailySignDialogCallback(CheckInActivity activity, Context context)
    {
        super(context);
        this.activity=activity;
    }

    @Override
    protected void onSuccess(DailySignDialogModel response)
    {
        if (response != null)
        {
            activity.applySignResult(response);
        }
    }

    @Override
    public void onFailure(Throwable t, String errMsg, int responseCode, DailySignDialogModel response)
    {
        // Without a body there is no server code to read, so only the exception type is inspected.
        if (response == null)
        {
            if (t instanceof SocketTimeoutException)
            {
                AppUtils2.showCenterToast("\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", false);
            } else
            {
                AppUtils2.showCenterToast(R.string.network_exception, false);
            }
        } else
        {
            switch (responseCode)
            {
            default:
                AppUtils2.showCenterToast(errMsg, false);
                break;

            case 203: 
                Intent intent = new Intent(activity, LoginTipActivity.class);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
