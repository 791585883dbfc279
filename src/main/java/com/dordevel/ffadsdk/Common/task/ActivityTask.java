/*
 * Runs background work on behalf of an Activity and lets OwnerTask deliver callbacks only while
 * that Activity is still usable, as getMainHandler decides.
 */
package com.dordevel.ffadsdk.Common.task;

import android.app.Activity;
import android.os.Build;
import com.dordevel.ffadsdk.Common.async.TaskCallback;

public abstract class ActivityTask<R> extends OwnerTask<Activity,R> {


    public ActivityTask(Activity owner) {
        super(owner);
    }

    public ActivityTask(Activity owner, TaskCallback<R> callback) {
        super(owner);
        setCallback(callback);
    }


    @Override
    protected boolean getMainHandler() {

        Activity activity = getOwner();

        if(activity == null || activity.getWindow() == null || activity.isFinishing())
            return  false;

        // Activity.isDestroyed exists only from API 17, so older devices rely on the window and
        // finishing checks above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
            return false;

        return true;
    }

}
