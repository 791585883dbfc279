/*
 * Dialog cancel listener that calls cancelTask on the BackgroundTask owning the given LoadTask,
 * which cancels whichever task that owner currently holds.
 */
package com.tallatix.android.common.util;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
    final BackgroundTask<?>.LoadTask task;

    TaskCancelListener(BackgroundTask<?>.LoadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.owner.cancelTask();
    }
}
