/*
 * Listener for a whole batch run by TaskRunner; SequentialTask and TimedBatchTask send event codes
 * 600 to 602 and map them to these methods.
 */
package com.dordevel.ffadsdk.Common.task.listener;

public abstract class TaskListener {
    public static int EVENT_START = 600;
    public static int EVENT_COMPLETE = 601;
    public static int EVENT_ERROR = 602;

    public TaskListener() {
    }

    public abstract void onStart();

    public abstract void onComplete();

    public abstract void onError(Throwable error);
}
