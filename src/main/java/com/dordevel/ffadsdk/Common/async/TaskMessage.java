/*
 * Pairs a task with an optional payload; BackgroundTask.sendMessage puts it in Message.obj, and
 * ResultHandler passes data to onCustomEvent.
 */
package com.dordevel.ffadsdk.Common.async;

public class TaskMessage<Result> {

    public BackgroundTask<Result> task;
    public Object data;

    public TaskMessage(BackgroundTask<Result> task) {
        this(task, null);
    }

    public TaskMessage(BackgroundTask<Result> task, Object data) {
        this.task = task;
        this.data = data;
    }
}
