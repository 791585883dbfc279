/*
 * Handles the server reply to the phone-binding request. On success it shows a toast, hands the
 * returned user info to the activity, posts four string events on the default EventBus, marks the
 * session as phone-bound and closes the activity. On error it only shows a failure toast, so the
 * screen stays open.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

class BindPhoneCallback extends RetrofitCallback<UserInfo>
{
    final BoundPhoneActivity activity;

    BindPhoneCallback(BoundPhoneActivity activity)
    {
       this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<UserInfo> response){
        AppUtils2.showToast("\u7ED1\u5B9A\u6210\u529F", false);
        activity.updateUserInfo(response.getData());
        // Subscribers are reached by these string keys alone, and all four are posted while the
        // activity is still open, before the session flag is set and finish() runs.
        EventBus.getDefault().post("event_bind_login_refresh");
        EventBus.getDefault().post("event_td_main_refresh");
        EventBus.getDefault().post("event_reset_user_info_data");   // the side menu shows the bound (registered) account, as after a login
        EventBus.getDefault().post("event_show_newuserprivilege_resule_dialog");
        // The flag lives on the shared session helper, so later checks see the phone as bound
        // after this activity is gone.
        ApplicationData.instance.getSessionHelper().setPhoneBound(true);
        activity.finish();
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<UserInfo>> response){
        AppUtils2.showToast("\u7ED1\u5B9A\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5", false);
    }
}
