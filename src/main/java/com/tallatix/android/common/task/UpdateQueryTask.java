/*
 * Queries the server for update information and passes it to an optional callback only when its
 * status is 100. Request exceptions are printed and turned into null, so the callback gets null
 * both for a failure and for a non-100 status. No version comparison or dialog happens here.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UpdateInfo;

class UpdateQueryTask extends ApiTask {
    UpdateQueryTask(UserActions manager, Activity activity, CallBackInterface callback) {
        super(activity);
        this.manager = manager;
        this.callback = callback;
    }

    final CallBackInterface callback;
    final UserActions manager;


    @Override
    public void onSuccess(Object updateInfo) {
        notifyUpdateInfo((UpdateInfo) updateInfo);
    }

    @Override
    public Object doInBackground() throws Exception {
        return queryUpdateInfo();
    }

    public UpdateInfo queryUpdateInfo() throws Exception {
        UpdateInfo updateInfo = null;
        try {
            updateInfo = manager.api.checkUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateInfo;
    }

    /**
     * With a null callback the result is dropped.
     */
    public void notifyUpdateInfo(UpdateInfo updateInfo) {
        if (callback != null) {
            if (updateInfo != null
                    && updateInfo.getResponseInfo().getStatus() == 100) {
                callback.callBack(updateInfo);
            } else {
                callback.callBack(null);
            }
        }
    }
}
