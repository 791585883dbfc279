/*
 * Callback that also receives intermediate data sent to a CallbackTask as an EVENT_DATA event,
 * code 610.
 */
package com.dordevel.ffadsdk.Common.task.listener;

public abstract class DataListener<R> extends EmptyCallback<R> {
    public static int EVENT_DATA = 610;

    public DataListener() {
    }

    public abstract void onData(Object data);
}
