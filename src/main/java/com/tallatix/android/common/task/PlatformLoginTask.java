package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RegisterLoginInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Logs in (or, with activityCode "bind", binds) with a QQ, WeChat or Weibo account. On status 100
 * the session is updated as for a password login; the reply goes to the callback whatever its
 * status. isLogin and fromWxEntry are taken from the caller but not needed for the request.
 */
class PlatformLoginTask extends ApiTask {
    final UserActions manager;
    final String openid;
    final String token;
    final String platform;
    final String nickname;
    final String avatar;
    final String activityCode;
    final Activity hostActivity;
    final CallBackInterface callback;

    PlatformLoginTask(UserActions manager, Activity activity, RequestConfig api, String loadingText, boolean showProgress, boolean cancelable, boolean statistics,
                      String openid, String token, String platform, String nickname, String avatar, boolean isLogin, String activityCode,
                      Activity hostActivity, boolean fromWxEntry, CallBackInterface callback) {
        super(activity, api, loadingText, showProgress, cancelable, statistics);
        this.manager = manager;
        this.openid = openid;
        this.token = token;
        this.platform = platform;
        this.nickname = nickname;
        this.avatar = avatar;
        this.activityCode = activityCode;
        this.hostActivity = hostActivity;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        RegisterLoginInfo info = manager.api.loginByPlatform(platform, openid, token, nickname, avatar, activityCode);
        if (info.getResponseInfo().getStatus() == 100) {
            AppDialogHelper.bindPushAlias(info.getUserInfo().getUsername());
            manager.onLoginSuccess(info);
            manager.clearBookshelfCache(hostActivity);
            EventBus.getDefault().post("event_bind_login_refresh");
        }
        return info;
    }

    @Override
    public void onSuccess(Object info) {
        if (callback != null) {
            callback.callBack(info);
        }
    }
}
