/*
 * No-op TaskCallback, so subclasses such as DataListener override only the events they need.
 */
package com.dordevel.ffadsdk.Common.task.listener;

import com.dordevel.ffadsdk.Common.async.TaskCallback;

public class EmptyCallback<R> implements TaskCallback<R> {


    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess(R response) {

    }

    @Override
    public void onFailure(String errorResponse, Throwable error) {

    }
}
