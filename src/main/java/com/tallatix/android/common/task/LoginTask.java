/*
 * Logs a user in in the background with a username, password and token, and reports the
 * RegisterLoginInfo to a LoginCallback. Only a status of 100 runs the post-login steps: binding
 * the push alias, optionally opening the profile screen, storing the session through
 * UserActions.onLoginSuccess, clearing the bookshelf cache and posting a refresh event. Any other
 * status is returned unchanged for the callback to handle.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.content.Intent;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.UserProfileActivity;

import org.greenrobot.eventbus.EventBus;

class LoginTask extends ApiTask {
    final UserActions manager;
    final Activity activity;
    final LoginCallback callback;
    final String password;
    final String token;
    final String username;

    LoginTask(UserActions manager, Activity activity, RequestConfig api, String loadingText, boolean showProgress, boolean allowRepeat, boolean statistics, String username, String password, String token, Activity context, LoginCallback callback) {
        super(activity, api, loadingText, showProgress, allowRepeat, statistics);
        this.manager = manager;
        this.username = username;
        this.password = password;
        this.token = token;
        this.activity = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        notifyResult((RegisterLoginInfo) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return login();
    }

    public RegisterLoginInfo login() throws Exception {
        RegisterLoginInfo result = this.manager.api.login(this.username, this.password, this.token);
        if (result.getResponseInfo().getStatus() == 100) {
            AppDialogHelper.bindPushAlias(result.getUserInfo().getUsername());
            // The profile screen opens only when the static field in LoginActivity holds exactly
            // this string.
            if ("unlogin_open_profile".equals(LoginActivity.unloginOpenProfile)) {
                this.activity.startActivity(new Intent(this.activity, UserProfileActivity.class));
            }
            // This runs before onLoginSuccess so that the saved user info carries the password
            // that was typed.
            result.getUserInfo().setPassword(this.password);
            this.manager.onLoginSuccess(result);
            this.manager.clearBookshelfCache(this.activity);
            EventBus.getDefault().post("event_bind_login_refresh");
        }
        return result;
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
    }

    /**
     * callback is used without a null check, so every caller must supply one.
     */
    public void notifyResult(RegisterLoginInfo result) {
        this.callback.onResult(result);
    }
}
