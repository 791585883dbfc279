/*
 * Runs when ChapterReadableTask's delay expires; if the task has not answered yet, it logs the
 * owner out, answers the callback with null and marks the task finished.
 */
package com.tallatix.android.common.task;

class TimeoutRunnable implements Runnable {
    final ChapterReadableTask task;

    TimeoutRunnable(ChapterReadableTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.finished) {
            task.owner.logout();
            task.callback.callBack(null);
            task.finished = true;
        }
    }
}
