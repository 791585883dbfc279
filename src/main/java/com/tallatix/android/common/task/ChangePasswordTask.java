/*
 * Changes the account password on the server, keeps the session's saved password in step, and
 * shows the outcome on hostActivity. changePassword runs in the background and retries once after
 * manager.checkUserStatus when the status is 152. It throws ResponseException on any final status
 * other than 100. On success the new password is written into the session's UserInfo.
 * notifyChangePassword then shows a toast and either closes the screen or opens a result dialog.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.ChangePasswordInfo;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.account.ChangePasswordActivity;
import com.tallatix.mitaoread.R;

class ChangePasswordTask extends ApiTask {
    final String oldPassword;
    final String newPassword;
    final Activity hostActivity;
    ChangePasswordTask(UserActions manager, Activity activity, RequestConfig requestConfig, String requestUrl, boolean localRequest, boolean showProgress, boolean identifyRequest, String oldPassword,
            String newPassword, Activity hostActivity) {
        super(activity, requestConfig, requestUrl, localRequest, showProgress, identifyRequest);
        this.manager = manager;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.hostActivity = hostActivity;
    }

    final UserActions manager;


    @Override
    public void onSuccess(Object changePasswordInfo) {
        notifyChangePassword((ChangePasswordInfo) changePasswordInfo);

    }

    @Override
    public Object doInBackground() throws Exception {
        return changePassword();
    }

    public ChangePasswordInfo changePassword() throws Exception {
        ChangePasswordInfo changePasswordInfo = manager.api.changePassword(oldPassword, newPassword);
        // Status 152 is retried exactly once after checkUserStatus. A second 152 falls through to
        // the check below and throws.
        if (changePasswordInfo.getResponseInfo().getStatus() == 152) {
            manager.checkUserStatus();
            changePasswordInfo = manager.api.changePassword(oldPassword, newPassword);
        }
        if (changePasswordInfo.getResponseInfo().getStatus() != 100) {
            throw new ResponseException(changePasswordInfo.getResponseInfo());
        }
        // The stored UserInfo changes only after the server accepts the new password, so a failure
        // leaves the old saved password in place.
        UserInfo userInfo = ApplicationData.instance.getSessionHelper().getUserInfo();
        userInfo.setPassword(newPassword);
        ApplicationData.instance.getSessionHelper().saveUserInfo(userInfo);
        return changePasswordInfo;
    }

    public void notifyChangePassword(ChangePasswordInfo changePasswordInfo) {
        // Both branches show the same toast. For a bound account the screen closes only when
        // hostActivity is a ChangePasswordActivity; otherwise the reset-success dialog is shown
        // with the response.
        if(changePasswordInfo.getIsBinding()){
            AppUtils2.showToast(hostActivity.getString(R.string.reset_passwrod_success), false);
            if(hostActivity instanceof ChangePasswordActivity){
                hostActivity.finish();
            }
        }else{
            AppUtils2.showToast(hostActivity.getString(R.string.reset_passwrod_success), false);
            AppDialogHelper.showResetPasswordSuccess(hostActivity, changePasswordInfo);
        }



    }
}
