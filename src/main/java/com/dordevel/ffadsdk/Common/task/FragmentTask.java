/*
 * Binds a background task to a support Fragment, so OwnerTask callbacks fire only while the
 * Fragment is still referenced and attached to an Activity.
 */
package com.dordevel.ffadsdk.Common.task;

import android.support.v4.app.Fragment;
import com.dordevel.ffadsdk.Common.async.TaskCallback;

public abstract class FragmentTask<Result> extends OwnerTask<Fragment,Result> {

    public FragmentTask(Fragment owner) {
        super(owner);
    }

    public FragmentTask(Fragment owner, TaskCallback<Result> callback) {
        super(owner);
        setCallback(callback);
    }

    @Override
    protected boolean getMainHandler() {

        Fragment fragment = getOwner();

        // A detached Fragment returns null from getActivity, so its callbacks are skipped.
        if(fragment == null || fragment.getActivity() == null){
            return false;
        }

        return  true;
    }

}
