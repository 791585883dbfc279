/*
 * Handles the reply to saving the edited profile. On success it marks the activity as saved, hides
 * both field error markers, shows a toast, posts two refresh events and finishes the activity. On
 * error it chooses a toast by what came back. Without a body, it shows a timeout message or a
 * generic one. With code 102, keywords in the server message decide whether the email marker or
 * the nickname marker is shown. Any other code shows the generic message.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;
import android.view.View;

class UserProfileSaveCallback extends RetrofitCallback<Object>
{
    final UserProfileActivity activity;

    UserProfileSaveCallback(UserProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> response)
    {
        activity.saved = true;
        activity.emailError.setVisibility(View.INVISIBLE);
        activity.nicknameError.setVisibility(View.INVISIBLE);
        AppUtils2.showToast("\u4FDD\u5B58\u6210\u529F\uFF01", false);
        EventBus.getDefault().post("event_bind_login_refresh");
        // A NullPointerException thrown while posting this event is caught and printed, so
        // finish() still runs.
        try
        {
            EventBus.getDefault().post("event_reset_user_info_data");
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }
        activity.finish();
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<Object>> response)
    {
        // A missing response or body leaves no server code to read, so the exception type alone
        // chooses the toast.
        if (response == null || response.body() == null)
        {
            if (t instanceof SocketTimeoutException)
            {
                AppUtils2.showToast("\u8FDE\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", false);
            } else
            {
                AppUtils2.showToast("\u6682\u65F6\u65E0\u6CD5\u4FDD\u5B58\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5\u3002", false);
            }
        } else
        {
            switch (response.body().getCode())
            {
            default:
                AppUtils2.showToast("\u6682\u65F6\u65E0\u6CD5\u4FDD\u5B58\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5\u3002", false);
                break;

            case 102:
                String message = response.body().getMessage();
                // The email keyword is tested first, so a message that contains both keywords
                // marks only the email field.
                if (message.contains("\u90AE\u7BB1"))
                {
                    activity.emailError.setVisibility(View.VISIBLE);
                    activity.nicknameError.setVisibility(View.INVISIBLE);
                } else
                if (message.contains("\u6635\u79F0"))
                {
                    activity.emailError.setVisibility(View.INVISIBLE);
                    activity.nicknameError.setVisibility(View.VISIBLE);
                } else
                {
                    activity.emailError.setVisibility(View.INVISIBLE);
                    activity.nicknameError.setVisibility(View.INVISIBLE);
                }
                // The server message is shown for every code 102 reply, whether or not a marker
                // was turned on.
                AppUtils2.showToast(message, false);
                break;
            }
        }
    }

}
