package com.tallatix.android.common.download2;

import android.os.RemoteException;

/**
 * What a download reports. DownloadClient reports state changes (the AppUpdater.MSG_* codes) and
 * progress in percent; a DownloadTask reports per task key.
 */
public interface DownloadStateListener {

    void onStateChanged(int status) throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    void onDownloadProgress(String taskKey, long downloaded, long total);

    void onDownloadFinished(String taskKey);

    void onDownloadFailed(String taskKey);

    /** Base for listeners: every report not overridden is ignored. */
    abstract class Stub implements DownloadStateListener {
        @Override
        public void onStateChanged(int status) throws RemoteException {
        }

        @Override
        public void onProgress(int progress) throws RemoteException {
        }

        @Override
        public void onDownloadProgress(String taskKey, long downloaded, long total) {
        }

        @Override
        public void onDownloadFinished(String taskKey) {
        }

        @Override
        public void onDownloadFailed(String taskKey) {
        }
    }
}
