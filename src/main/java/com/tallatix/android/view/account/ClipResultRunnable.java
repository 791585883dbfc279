/*
 * Runs on the UI thread after clipping and asks the clip activity to upload the saved file,
 * passing along the task's progress dialog.
 */
package com.tallatix.android.view.account;

class ClipResultRunnable implements Runnable
{
    final ClipTaskRunnable parentTask;

    ClipResultRunnable(ClipTaskRunnable parentTask)
    {
        this.parentTask = parentTask;
    }

    @Override
    public void run()
    {
        parentTask.activity.uploadImage(parentTask.clipView, parentTask.activity.filePath);
    }
}
