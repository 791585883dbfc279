/*
 * Handles the reply to binding a phone number to the current account. On status 100 it updates the
 * activity's user info, posts refresh events over EventBus, saves the logged-in state and closes
 * the screen. Status 199 opens a confirm dialog whose result goes to BoundPhoneUnbindCallback.
 * That callback is given this instance, so it can reach the activity, phone number and code. Other
 * statuses show a toast.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.BoundPhoneInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.common.util.AppDialogHelper;

import org.greenrobot.eventbus.EventBus;

class BoundPhoneVerifyCallback implements CallBackInterface {
    final BoundPhoneActivity activity;
    final String phoneNumber;
    final String verifyCode;

    BoundPhoneVerifyCallback(BoundPhoneActivity boundPhoneActivity, String phoneNumber, String verifyCode) {
        this.activity = boundPhoneActivity;
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
    }

    @Override
    public Object callBack(Object obj) {
        BoundPhoneInfo boundPhoneInfo = (BoundPhoneInfo) obj;
        // A null reply, or one with no response info, is ignored and the screen stays open.
        if (boundPhoneInfo != null && boundPhoneInfo.getResponseInfo() != null) {
            switch (boundPhoneInfo.getResponseInfo().getStatus()) {
                case 100:
                    AppUtils2.showToast("绑定成功", false);
                    UserInfo userInfo = boundPhoneInfo.getUserInfo();
                    this.activity.updateUserInfo(userInfo);
                    // The events are plain strings, so every String subscriber on the default bus
                    // receives each one and must compare the text to react.
                    EventBus.getDefault().post("event_bind_login_refresh");
                    EventBus.getDefault().post("event_td_main_refresh");
                    EventBus.getDefault().post("event_reset_user_info_data");   // the side menu shows the bound (registered) account, as after a login
                    EventBus.getDefault().post("event_show_newuserprivilege_resule_dialog");
                    EventBus.getDefault().post("event_refresh_book_info_data");
                    // The logged-in state is saved here as it is after a normal login, which
                    // LoginResultCallback also does on success.
                    ApplicationData.instance.getSessionHelper().saveLoginState(true);
                    this.activity.finish();
                    break;
                case 164:
                    AppUtils2.showToast("验证码错误，请重试", false);
                    break;
                case 199:
                    // The dialog shows the server's own message rather than a fixed text.
                    AppDialogHelper.showExitConfirmDialog(this.activity, boundPhoneInfo.getResponseInfo().getMessage(), "取消", "解绑并继续", new BoundPhoneUnbindCallback(this));
                    break;
                default:
                    AppUtils2.showToast("绑定失败，请重试", false);
                    break;
            }
        }
        return null;
    }
}
