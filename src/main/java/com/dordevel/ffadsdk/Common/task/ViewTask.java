/*
 * Binds a background task to a View so OwnerTask callbacks fire only while the View is still
 * referenced and attached to a window.
 */
package com.dordevel.ffadsdk.Common.task;

import android.support.v4.view.ViewCompat;
import android.view.View;
import com.dordevel.ffadsdk.Common.async.TaskCallback;

public abstract class ViewTask<R> extends OwnerTask<View,R> {


    @Override
    protected boolean getMainHandler() {

        View view = getOwner();

        // A detached View, for example one removed from its layout, gets no callbacks.
        if(view == null  || !ViewCompat.isAttachedToWindow(view)){
            return false;
        }

        return  true;
    }


    public ViewTask(View owner) {
        super(owner);
    }


    public ViewTask(View owner, TaskCallback<R> callback) {
        super(owner);
        setCallback(callback);
    }

}
