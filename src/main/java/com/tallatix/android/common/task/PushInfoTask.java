/*
 * Polls the server for push messages and shows them as notifications. In the background,
 * fetchPushInfo sends the last stored public and private push times, then saves the new times and
 * the server's polling interval to AppPreferences. It returns the list only when the list carried
 * at least one new time. onPostExecute then passes the list to savePushInfo on the UI thread. When
 * the server's interval differs from the stored one, push polling is rescheduled through
 * Server.resetPushTime, even if a later step fails.
 */
package com.tallatix.android.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.PushInfo;
import com.tallatix.android.model.PushInfoList;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.service.Server;

class PushInfoTask extends AsyncTask  {


    @Override
    protected void onPreExecute() {
    }

    final Context context;

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchPushInfo((String[]) params);
    }

    @Override
    protected void onPostExecute(Object pushInfoList) {
        savePushInfo((PushInfoList) pushInfoList);
    }

    protected PushInfoList fetchPushInfo(String... params) {
        PushInfoList pushInfoList = null;
        String publicTime = "";
        String privateTime = "";
        long echoTimeSpace = 0;
        long pushTimeSpace = 0;
        try {
            // Read before the new interval is saved, so the finally block compares against the old
            // value.
            echoTimeSpace = AppPreferences.getAppFlagLong("pushTimeSpace",
                    3600000L);
            publicTime = AppPreferences.getAppFlagStringEmpty("public");
            privateTime = AppPreferences.getAppFlagStringEmpty("private");
            pushInfoList = manager.api.fetchPushInfoList(
                    ApplicationData.instance.getSessionHelper().getUserInfo().getUsername(),
                    publicTime, privateTime);
            if (pushInfoList == null) {
                return null;
            }
            ResponseInfo responseInfo = pushInfoList.getResponseInfo();
            // A 152 status gets one retry after manager.checkUserStatus. The null check above
            // covers only the first response.
            if (responseInfo.getStatus() == 152) {
                manager.checkUserStatus();
                pushInfoList = manager.api.fetchPushInfoList(
                        ApplicationData.instance.getSessionHelper().getUserInfo().getUsername(),
                        publicTime, privateTime);
                responseInfo = pushInfoList.getResponseInfo();
            }
            if (responseInfo.getStatus() != 100) {
                return null;
            }
            // 只统计本次返回的推送时间
            publicTime = null;
            privateTime = null;
            int size = pushInfoList.getPushInfoList().size();
            // If several entries share a type, the last non-empty time is the one left in
            // AppPreferences.
            for (int i = 0; i < size; i++) {
                PushInfo pushInfo = (PushInfo) pushInfoList.getPushInfoList().get(i);
                if (pushInfo.getPushType().equals("public")) {
                    publicTime = pushInfo.getPushTime();
                    if (publicTime != null && publicTime.length() > 0) {
                        AppPreferences.setAppFlagString("public", publicTime);
                    }
                } else if (pushInfo.getPushType().equals("private")) {
                    privateTime = pushInfo.getPushTime();
                    if (privateTime != null && privateTime.length() > 0) {
                        AppPreferences.setAppFlagString("private", privateTime);
                    }
                }
            }
            pushTimeSpace = pushInfoList.getPushSpaceTime();
            // A zero interval from the server leaves the stored interval unchanged.
            if (0 != pushTimeSpace) {
                AppPreferences.setAppFlagLong("pushTimeSpace", pushTimeSpace);
            }
            // A list whose entries carry no non-empty time returns null, so no notification is
            // shown.
            if ((publicTime != null && publicTime.length() > 0)
                    || (privateTime != null && privateTime.length() > 0)) {
                return pushInfoList;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path, including early returns and exceptions. If the failure came
            // before the intervals were read, both are 0 and nothing is reset. Example: a stored
            // 3600000 and a server value of 7200000 reschedule with 7200000.
            if (0 != pushTimeSpace && 0 != echoTimeSpace && pushTimeSpace != echoTimeSpace) {
                Server.resetPushTime(context, pushTimeSpace, pushTimeSpace);
            }
        }
    }

    /**
     * Notifications are shown only when both the general push switch and the activity push switch
     * are on, each falling back to its AppPreferences default. Errors are printed and ignored.
     */
    protected void savePushInfo(PushInfoList pushInfoList) {
        try {
            if (pushInfoList != null) {
                boolean isPushActivityOn = AppPreferences.getAppFlagBoolean(
                        "isPushActivityOnKey",
                        AppPreferences.pushActivityOnDefault);
                boolean isPushOn = AppPreferences.getAppFlagBoolean(
                        "isPushOnKey", AppPreferences.pushOnDefault);
                if (isPushOn && isPushActivityOn) {
                    AppDialogHelper.showPushNotifications(context, pushInfoList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final UserActions manager;

    PushInfoTask(UserActions manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
}
