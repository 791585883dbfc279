/*
 * Static entry points for running tasks: singly, as a Runnable at a given priority, as a batch in
 * parallel under a timeout, or as a batch in sequence. Parallel and sequential batches wrap the
 * caller's tasks in helper tasks that call each task's doInBackground themselves, and report the
 * batch outcome through a TaskListener.
 */
package com.dordevel.ffadsdk.Common.task;

import com.dordevel.ffadsdk.Common.async.BackgroundTask;
import com.dordevel.ffadsdk.Common.task.listener.TaskListener;
import java.util.concurrent.CountDownLatch;

public class TaskRunner {
    public TaskRunner() {

    }

    public static void runTask(BackgroundTask task) {
        task.execute();
    }

    public static void runWithPriority(Runnable runnable, int priority) {
        RunnableTask task = new RunnableTask(runnable);
        // Disabled so the wrapper's own messages are dropped; the Runnable runs and nothing is
        // reported.
        task.setEnabled(false);
        task.executeWithStatus(priority);
    }

    public static void runAsync(Runnable runnable) {
        runWithPriority(runnable, 2);
    }

    public static void runParallel(TaskListener listener, BackgroundTask... tasks) {
        runParallelWithTimeout(listener, 30, tasks);
    }

    public static void runParallelWithTimeout(TaskListener listener, int second, BackgroundTask... tasks) {
        // A null or empty batch does nothing, and the listener is never called.
        if (tasks != null && tasks.length > 0) {
            CountDownLatch latch = new CountDownLatch(tasks.length);
            // The timer starts before the workers and waits on a latch that counts one per task.
            TimedBatchTask timer = new TimedBatchTask(latch, second, tasks, listener);
            timer.execute();
            BackgroundTask[] taskArray = tasks;
            int count = tasks.length;

            for (int index = 0; index < count; ++index) {
                BackgroundTask task = taskArray[index];
                LatchTask latchTask = new LatchTask(task, latch);
                // Disabled so the wrapper sends no messages of its own; only the wrapped task
                // reports.
                latchTask.setEnabled(false);
                latchTask.execute();
            }
        }

    }

    public static void runSequence(TaskListener callback, BackgroundTask... tasks) {
        if (tasks != null && tasks.length > 0) {
            GuardedTask<Void> queueTask = new SequentialTask(tasks, callback);
            queueTask.sendMessage(TaskListener.EVENT_START, null);
            queueTask.execute();
        }

    }
}
