/*
 * Pool-side body of a BackgroundTask: it runs doInBackground, stores the result or error on the
 * task and posts the matching event to the main-thread handler.
 */
package com.dordevel.ffadsdk.Common.async;


class TaskRunnable implements Runnable {

    final BackgroundTask task;

    TaskRunnable(BackgroundTask task) {
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        try {
            // Cancellation is checked before doInBackground starts and again after it returns;
            // once cancelled, neither a result nor an error event is posted, though a computed
            // result is still stored.
            if (!this.task.isCancelled()) {
                this.task.result = this.task.doInBackground();
                if (!this.task.isCancelled()) {
                    this.task.sendEvent(ResultHandler.MSG_POST_EXECUTE);
                }
            }
        } catch (Throwable error) {
            if (!this.task.isCancelled()) {
                // The error is stored before the event is posted so that getError in the handler
                // sees it.
                this.task.error = error;
                error.printStackTrace();
                this.task.sendEvent(ResultHandler.MSG_ERROR);
            }
        }
    }

}
