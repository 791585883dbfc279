/*
 * Registers or logs in a user in the background unless a session already exists, and then posts
 * refresh events. login returns null when the session helper reports a login with a non-empty
 * session id, false when status 100 arrives but neither the stored nor the returned session id is
 * set, and true once the login has been recorded. Any other status throws a ResponseException;
 * onError reports false to a non-null listener. notifyLoginResult posts its events only for true.
 */
package com.tallatix.android.common.task;

import android.app.Activity;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.exception.ResponseException;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.RegisterLoginInfo;

import org.greenrobot.eventbus.EventBus;

class RegisterLoginTask extends ApiTask {
    final UserActions owner;
    final LoginCallback listener;

    RegisterLoginTask(UserActions actions, Activity context, LoginCallback callback) {
        super(context);
        this.owner = actions;
        this.listener = callback;
    }

    @Override
    public void onSuccess(Object result) {
        notifyLoginResult((Boolean) result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return login();
    }

    public Boolean login() throws Exception {
        Boolean hasResult = null;
        // Both parts are required: a logged-in flag with an empty session id still goes through
        // registerLogin.
        boolean loggedIn = ApplicationData.instance.getSessionHelper().isLoggedIn()
                && !TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId());
        if (loggedIn) {
            return hasResult;
        }

        RegisterLoginInfo info = owner.api.registerLogin();
        if (info.getResponseInfo().getStatus() == 100) {
            if (TextUtils.isEmpty(ApplicationData.instance.getSessionHelper().getSessionId()) && TextUtils.isEmpty(info.getUserInfo().getSessionId())) {
                return false;
            }

            // Binds the push alias to the returned username, passes the info to the owner's
            // onRegisterSuccess with false, and updates the username stored in the bookshelf
            // database.
            AppDialogHelper.bindPushAlias(info.getUserInfo().getUsername());
            owner.onRegisterSuccess(info, false);
            new BookShelfDao().updateUsername(info.getUserInfo().getUsername());
            // The app-wide reading preference and gene values are copied under keys built by
            // buildUserKeyAlt.
            AppPreferences.setAppFlagInt(AppPreferences.buildUserKeyAlt("readLike"), AppPreferences.getAppFlagInt("isReadingPreference"));
            AppPreferences.setAppFlagString(AppPreferences.buildUserKeyAlt("gene"), AppPreferences.getAppFlagStringEmpty("isGenePreference"));
            hasResult = true;
        } else {
            throw new ResponseException(info.getResponseInfo());
        }
        return hasResult;
    }

    @Override
    public void onError(Exception error) {
        if (listener != null) {
            // The listener is only called from here, with false; a successful login does not call
            // it.
            listener.onResult(false);
        }
    }

    public void notifyLoginResult(Boolean result) {
        // result is null when the user was already logged in
        if (result != null && true == result) {
            // Four events are posted in this order, only after a login that returned true.
            EventBus.getDefault().post("event_td_main_refresh");
            EventBus.getDefault().post("event_reset_user_info_data");
            EventBus.getDefault().post("event_register_success_upload_readingprefandage");
            EventBus.getDefault().post("event_td_main_get_pop_message");
        }
    }
}
