/*
 * Runs a fixed array of tasks one after another on a single background thread, driving each task's
 * pre-execute, work and post-execute messages itself. An error in one task does not stop the
 * chain, while a cancelled task stops it and cancels this wrapper. The TaskListener hears onStart
 * from TaskRunner.runSequence, then onComplete after the loop, or onError through onCancelled.
 */
package com.dordevel.ffadsdk.Common.task;

import com.dordevel.ffadsdk.Common.async.BackgroundTask;
import com.dordevel.ffadsdk.Common.async.ResultHandler;
import com.dordevel.ffadsdk.Common.task.listener.TaskListener;

final class SequentialTask extends GuardedTask {
    final BackgroundTask[] tasks;
    final TaskListener listener;

    SequentialTask(BackgroundTask[] tasks, TaskListener listener) {
        this.tasks = tasks;
        this.listener = listener;
    }

    @Override
    public Object doInBackground() throws Throwable {
        return this.runTasks();
    }

    public Void runTasks() throws Throwable {
        BackgroundTask[] taskArray = this.tasks;
        int count = this.tasks.length;

        for (int index = 0; index < count; ++index) {
            BackgroundTask task = taskArray[index];

            try {
                // Cancellation is checked before and after each step; for tasks A, B, C with B
                // cancelled during its work, the loop breaks and C never runs.
                if (task.isCancelled()) {
                    this.cancel();
                    break;
                }

                task.sendMessage(ResultHandler.MSG_PRE_EXECUTE, null);
                if (task.isCancelled()) {
                    this.cancel();
                    break;
                }

                task.setResult(task.doInBackground());
                if (task.isCancelled()) {
                    this.cancel();
                    break;
                }

                task.sendMessage(ResultHandler.MSG_POST_EXECUTE, null);
            } catch (Exception e) {
                if (task.isCancelled()) {
                    this.cancel();
                    break;
                }

                // A failing task is reported through its own MSG_ERROR message, and the loop moves on to
                // the next task.
                task.setError(e);
                task.sendMessage(ResultHandler.MSG_ERROR, null);
            }
        }

        // After a cancel break this is skipped, so the listener hears onError from onCancelled
        // instead of onComplete.
        if (!this.isCancelled()) {
            this.sendMessage(TaskListener.EVENT_COMPLETE, null);
        }

        return null;
    }

    /**
     * Reports a cancelled sequence to the listener as an error.
     */
    @Override
    protected void onCancelled() {
        if (this.listener != null) {
            this.listener.onError(new Exception("tasks cancel"));
        }

    }

    @Override
    protected void onCustomEvent(int statusCode, Object responseBody) {
        if (statusCode == TaskListener.EVENT_COMPLETE && this.listener != null) {
            this.listener.onComplete();
        }

        if (statusCode == TaskListener.EVENT_START && this.listener != null) {
            this.listener.onStart();
        }

    }
}
