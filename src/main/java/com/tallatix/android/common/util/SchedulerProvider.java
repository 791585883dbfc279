/*
 * One shared instance whose getters all return the signed-in user's name, or an empty string when
 * the session holds no user info or no name.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.UserInfo;

/**
 * The task id the task screens send (the "taskid" query): the signed-in user's name.
 */
public class SchedulerProvider {

    /**
     * Created when the class loads; getInstance always returns this object.
     */
    private static final SchedulerProvider INSTANCE = new SchedulerProvider();

    public static SchedulerProvider getInstance() {
        return INSTANCE;
    }

    public String getTaskId() {
        UserInfo info = ApplicationData.instance.getSessionHelper().getUserInfo();
        return info == null || info.getUsername() == null ? "" : info.getUsername();
    }

    public String getCurrent() {
        return getTaskId();
    }

    public String getUsername() {
        return getTaskId();
    }

    public String getUserId() {
        return getTaskId();
    }
}
