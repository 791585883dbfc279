/*
 * Watches a parallel batch: it waits up to timeoutSeconds for the shared latch to reach zero, then
 * tells the listener onComplete or onError. It stays enabled, so its start, complete and error
 * messages go out through sendMessage and are turned into listener calls in onCustomEvent.
 */
package com.dordevel.ffadsdk.Common.task;

import com.dordevel.ffadsdk.Common.async.BackgroundTask;
import com.dordevel.ffadsdk.Common.task.listener.TaskListener;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class TimedBatchTask extends GuardedTask {
    final CountDownLatch latch;
    final int timeoutSeconds;
    final BackgroundTask[] tasks;
    final TaskListener listener;

    TimedBatchTask(CountDownLatch latch, int second, BackgroundTask[] tasks, TaskListener listener) {
        this.latch = latch;
        this.timeoutSeconds = second;
        this.tasks = tasks;
        this.listener = listener;
    }

    @Override
    public Object doInBackground() throws Throwable {
        this.sendMessage(TaskListener.EVENT_START, null);

        try {
            this.latch.await((long) this.timeoutSeconds, TimeUnit.SECONDS);
            // await can return at the deadline with work still outstanding, so a count above zero
            // becomes a TimeoutException handled like an interruption. For example, with 3 tasks,
            // 30 seconds and two finished, the count is 1, all three tasks are cancelled and
            // onError gets the timeout.
            if (this.latch.getCount() > 0L) {
                throw new TimeoutException("task timeout");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BackgroundTask[] taskArray = this.tasks;
            int count = this.tasks.length;

            // cancel every task once the wait failed or timed out
            for (int index = 0; index < count; ++index) {
                BackgroundTask task = taskArray[index];
                task.cancel();
            }

            this.sendMessage(TaskListener.EVENT_ERROR, e);
            return null;
        }

        this.sendMessage(TaskListener.EVENT_COMPLETE, null);
        return null;
    }

    @Override
    protected void onCustomEvent(int statusCode, Object responseBody) {
        if (statusCode == TaskListener.EVENT_COMPLETE && this.listener != null) {
            this.listener.onComplete();
        }

        if (statusCode == TaskListener.EVENT_START && this.listener != null) {
            this.listener.onStart();
        }

        if (statusCode == TaskListener.EVENT_ERROR && this.listener != null) {
            // A payload that is not a Throwable, including null, is replaced by a generic
            // exception so onError never receives null.
            Throwable errorObject = responseBody instanceof Throwable ? (Throwable) responseBody : new Exception("uncaught exception");
            this.listener.onError(errorObject);
        }

    }
}
