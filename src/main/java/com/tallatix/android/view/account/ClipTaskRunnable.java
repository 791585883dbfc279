/*
 * Does the clipping work: it saves the clipped image, stores the path on the activity, releases
 * the clip layout, and then posts ClipResultRunnable to the UI thread to start the upload.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.view.dialog.ProgressDialog;

class ClipTaskRunnable implements Runnable
{
    final ClipActivity activity;
    final ProgressDialog clipView;

    ClipTaskRunnable(ClipActivity activity, ProgressDialog clipView)
    {
        this.activity = activity;
        this.clipView = clipView;
    }

    @Override
    public void run()
    {
        // 裁剪图片
        activity.filePath = activity.saveClippedImage();
        activity.clipLayout.release();
        // The path is stored before posting, so the UI-thread step reads the file that was just
        // saved.
        activity.runOnUiThread(new ClipResultRunnable(this));
    }
}
