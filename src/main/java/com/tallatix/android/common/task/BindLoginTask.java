/*
 * Binds and logs in an account with username, password and captcha, then hands the
 * RegisterLoginInfo to the callback. On status 100 the background step binds the push alias and
 * may open the profile screen. It then stores the login through the manager, clears the bookshelf
 * cache for hostActivity and posts an EventBus refresh string. Failures are forwarded to
 * ApiTask.onError from inside bindAndLogin, which then returns null instead of throwing.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.content.Intent;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.UserProfileActivity;

import org.greenrobot.eventbus.EventBus;

class BindLoginTask extends ApiTask {
    final String username;
    final String password;
    final String captcha;
    final Activity hostActivity;
    final CallBackInterface callback;
    BindLoginTask(UserActions manager, Activity activity, RequestConfig requestConfig, String requestUrl, boolean localRequest, boolean showProgress, boolean identifyRequest,
            String username, String password, String captcha, Activity hostActivity, CallBackInterface callback ) {
        super(activity, requestConfig, requestUrl, localRequest, showProgress, identifyRequest);
        this.manager = manager;
        this.username = username;
        this.password = password;
        this.captcha = captcha;
        this.hostActivity = hostActivity;
        this.callback = callback;
    }

    final UserActions manager;


    @Override
    public void onSuccess(Object bean) {
        notifyBindLoginResult((RegisterLoginInfo) bean);

    }

    @Override
    public Object doInBackground() throws Exception {
        return bindAndLogin();
    }

    /**
     * Any status other than 100 skips every side effect, and the response is returned unchanged
     * for the callback to inspect.
     */
    public RegisterLoginInfo bindAndLogin() throws Exception {
        RegisterLoginInfo registerLoginInfo = null;
        try {
            registerLoginInfo = manager.api.bindLogin(username, password, captcha);
            if (registerLoginInfo.getResponseInfo().getStatus() == 100) {
                AppDialogHelper.bindPushAlias(registerLoginInfo.getUserInfo().getUsername());
                // The profile screen opens only when LoginActivity.unloginOpenProfile holds this
                // marker string.
                if ("unlogin_open_profile".equals(LoginActivity.unloginOpenProfile)) {
                    // 登录成功后跳转到用户资料页面
                    Intent intent = new Intent(hostActivity, UserProfileActivity.class);
                    hostActivity.startActivity(intent);
                }
                // The entered password is put into the returned user info before
                // manager.onLoginSuccess receives it.
                registerLoginInfo.getUserInfo().setPassword(password);
                manager.onLoginSuccess(registerLoginInfo);
                manager.clearBookshelfCache(hostActivity);
                EventBus.getDefault().post( "event_bind_login_refresh");
            }
        } catch (Exception e) {
            super.onError(e);
        }
        return registerLoginInfo;
    }

    /**
     * callback is used without a null check, so it must be non-null. info may be null after a
     * failure.
     */
    public void notifyBindLoginResult(RegisterLoginInfo info) {
        callback.callBack(info);
    }
}
