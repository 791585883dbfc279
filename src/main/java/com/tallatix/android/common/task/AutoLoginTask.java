/*
 * Logs in again in the background with the username and password saved in the session, then
 * reports a Boolean to an optional LoginCallback. doInBackground runs loginWithSavedUser, whose
 * result goes through onSuccess to notifyLoginResult. onError reports false to the same listener.
 * A successful login binds the push alias and hands the server response to the UserActions
 * manager.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.UserInfo;

class AutoLoginTask extends ApiTask {
    final LoginCallback listener;

    AutoLoginTask(UserActions manager, Activity activity, LoginCallback listener) {
        super(activity);
        this.manager = manager;
        this.listener = listener;
    }

    final UserActions manager;


    @Override
    public void onSuccess(Object isSuccess) {
        notifyLoginResult(( Boolean) isSuccess);
    }

    @Override
    public Object doInBackground() throws Exception {
        return loginWithSavedUser();
    }

    /**
     * Returns false without sending any request when the session is not logged in. Any status
     * other than 100 throws ResponseException instead of returning false.
     */
    public Boolean loginWithSavedUser() throws Exception {
        boolean isSuccess = false;
        if (ApplicationData.instance.getSessionHelper().isLoggedIn()) {
            UserInfo userInfo = ApplicationData.instance.getSessionHelper().getUserInfo();
            RegisterLoginInfo registerLoginInfo = manager.api.login(userInfo.getUsername(),
                    userInfo.getPassword(), "false");
            if (registerLoginInfo.getResponseInfo().getStatus() != 100) {
                throw new ResponseException(registerLoginInfo.getResponseInfo());
            }
            AppDialogHelper.bindPushAlias(registerLoginInfo.getUserInfo().getUsername());
            // The stored password is copied into the returned user info, so manager.onLoginSuccess
            // receives it along with the server's data.
            registerLoginInfo.getUserInfo().setPassword(userInfo.getPassword());
            manager.onLoginSuccess(registerLoginInfo);
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public void onError(Exception e) {
        if (listener != null) {
            listener.onResult(false);
        }
    }

    public void notifyLoginResult(Boolean result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
