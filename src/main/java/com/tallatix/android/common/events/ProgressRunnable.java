/*
 * Applies one download progress value to the updater's progress bar, and skips it if the last
 * applied update was less than 1000 ms earlier.
 */
package com.tallatix.android.common.events;

class ProgressRunnable implements Runnable {
    final UpdateCallback callback;
    final int progress;
    ProgressRunnable(UpdateCallback s, int p){
        callback = s;
        progress = p;
    }

    @Override
    public void run() {
        // Example: for values arriving 400 ms apart, only every third one passes this check; the
        // skipped values are simply lost.
        if (System.currentTimeMillis() - callback.manager.lastProgressTime >= 1000) {
            callback.manager.lastProgressTime = System.currentTimeMillis();
            if (callback.manager.dialog != null) {
                callback.manager.dialog.getProgressBar().setProgress(progress);
            }
        }
    }
}
