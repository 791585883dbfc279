/*
 * A single shared client. Its enqueue wraps the caller's listener in a Forwarder, a
 * DownloadTaskListener that drives the task's notification through its base methods and relays
 * events to the listener, and it runs the fetch on the app executor. The removed set is the state
 * shared between callers and Forwarders: removeListener mutes a listener, each Forwarder checks
 * the set before every report, and a later enqueue with the same listener unmutes it.
 */
package com.tallatix.android.common.download2;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.download.DownloadNotification;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.events.AppUpdater;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads an app package in the background (through DownloadManager), shows its download
 * notification, and reports to a DownloadStateListener, if one is given: progress, then AppUpdater.MSG_RESET when the download ends, followed by
 * MSG_INSTALL for a finished forced update or MSG_RETRY on failure. A finished package is handed
 * to the installer.
 */
public class DownloadClient {

    private static final DownloadClient INSTANCE = new DownloadClient();

    /**
     * Listeners muted by removeListener; synchronized so callers and download callbacks may use it
     * from different threads.
     */
    private final Set<DownloadStateListener> removed = Collections.synchronizedSet(new HashSet<DownloadStateListener>());

    public static DownloadClient getInstance() {
        return INSTANCE;
    }

    public void enqueue(final DownloadTask task, final DownloadStateListener listener) {
        // Enqueueing a listener again unmutes it, so it hears this download even if it was removed
        // earlier.
        removed.remove(listener);
        // The Forwarder replaces any listener the task already had.
        task.setListener(new Forwarder(task, listener));
        // The fetch is queued on the app executor so enqueue returns at once.
        ApplicationData.instance.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DownloadManager.getInstance().fetch(task);
            }
        });
    }

    /** The listener hears nothing more. */
    public void removeListener(DownloadStateListener listener) {
        removed.add(listener);
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        try {
            // From Android 7 a file address may not leave the app; the package goes through the FileProvider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match the app's declared FileProvider; if it does not,
                // getUriForFile throws, the catch below only logs it, and nothing is installed.
                intent.setDataAndType(FileProvider.getUriForFile(ApplicationData.instance,
                        ApplicationData.instance.getPackageName() + ".FFFileProvider", apk), "application/vnd.android.package-archive");
            }
            ApplicationData.instance.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class Forwarder extends com.tallatix.android.common.download.DownloadTaskListener {
        final DownloadStateListener listener;

        Forwarder(DownloadTask task, DownloadStateListener listener) {
            // The task's notification comes from the shared registry, so the base methods update
            // the one notification kept for that task.
            super(DownloadNotification.Registry.getInstance().getOrCreate(ApplicationData.instance, task));
            this.listener = listener;
        }

        private void state(int status) {
            // A null or muted listener gets nothing. Exceptions it throws, RemoteException
            // included, are logged so they cannot break the download callback.
            if (listener == null || removed.contains(listener)) {
                return;
            }
            try {
                listener.onStateChanged(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgress(DownloadTask task, long progress, long totalSize, boolean success) {
            // An unknown size skips both the notification and the listener, and keeps the percent
            // below from dividing by zero.
            if (totalSize <= 0) {
                return;
            }
            super.onProgress(task, progress, totalSize, success);
            if (listener == null || removed.contains(listener)) {
                return;
            }
            try {
                // Computed in long before the cast: 512 bytes of 2048 gives 51200 / 2048 = 25.
                listener.onProgress((int) (progress * 100 / totalSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(DownloadTask task, byte[] bytes) {
            super.onSuccess(task, bytes);
            state(AppUpdater.MSG_RESET);
            // Installation is tried on every success, after RESET has been sent and before the
            // finished check.
            install(task.getLocalFile());
            if (task.isFinished()) {
                state(AppUpdater.MSG_INSTALL);
            }
        }

        @Override
        public void onFailure(DownloadTask task, Throwable throwable) {
            super.onFailure(task, throwable);
            state(AppUpdater.MSG_RESET);
            state(AppUpdater.MSG_RETRY);
        }

        @Override
        public void onCancel(DownloadTask task) {
            super.onCancel(task);
            state(AppUpdater.MSG_RESET);
        }
    }
}
