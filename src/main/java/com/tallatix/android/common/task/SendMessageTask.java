package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;

/**
 * Asks the server to send a verification code (as a voice call when voice is set) and gives the
 * reply's ResponseInfo to the callback.
 */
class SendMessageTask extends ApiTask {
    final UserActions manager;
    final String phone;
    final String username;
    final String type;
    final boolean voice;
    final CallBackInterface callback;

    SendMessageTask(UserActions manager, Activity activity, RequestConfig api, String loadingText, boolean showProgress, boolean cancelable, boolean statistics,
                    String phone, String username, String type, boolean voice, CallBackInterface callback) {
        super(activity, api, loadingText, showProgress, cancelable, statistics);
        this.manager = manager;
        this.phone = phone;
        this.username = username;
        this.type = type;
        this.voice = voice;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        return manager.api.sendMessage(phone, username, type, voice);
    }

    @Override
    public void onSuccess(Object info) {
        if (callback != null) {
            callback.callBack(info);
        }
    }
}
