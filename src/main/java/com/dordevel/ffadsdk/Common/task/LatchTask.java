/*
 * Runs one task of a parallel batch: the wrapped task's doInBackground is called directly on this
 * task's thread, and its lifecycle is replayed through the wrapped task's own messages. The shared
 * latch is what TimedBatchTask waits on.
 */
package com.dordevel.ffadsdk.Common.task;

import com.dordevel.ffadsdk.Common.async.BackgroundTask;
import com.dordevel.ffadsdk.Common.async.ResultHandler;
import java.util.concurrent.CountDownLatch;

final class LatchTask extends GuardedTask {
    final BackgroundTask task;
    final CountDownLatch latch;

    LatchTask(BackgroundTask task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    // runs the wrapped task inline and counts the latch down however it ends
    @Override
    public Object doInBackground() throws Throwable {
        try {
            // Cancellation is checked before and after each step, so a task cancelled after a
            // timeout sends no further messages.
            if (this.task.isCancelled()) {
                this.latch.countDown();
                return null;
            }

            this.task.sendMessage(ResultHandler.MSG_PRE_EXECUTE, null);
            if (this.task.isCancelled()) {
                this.latch.countDown();
                return null;
            }

            this.task.setResult(this.task.doInBackground());
            if (this.task.isCancelled()) {
                this.latch.countDown();
                return null;
            }

            this.task.sendMessage(ResultHandler.MSG_POST_EXECUTE, null);
        } catch (Exception e) {
            if (this.task.isCancelled()) {
                this.latch.countDown();
                return null;
            }

            // The exception is stored on the wrapped task first, so it is already set when
            // MSG_ERROR is sent.
            this.task.setError(e);
            this.task.sendMessage(ResultHandler.MSG_ERROR, null);
            this.latch.countDown();
            return null;
        }

        this.latch.countDown();
        return null;
    }
}
