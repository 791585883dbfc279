/*
 * Base download callbacks that mirror each event on an optional DownloadNotification: start shows
 * it running, progress updates it, failure shows the error, cancel cancels it, and both success
 * and finish release it. With a null notification every method does nothing, so subclasses
 * override only what they need. Timeouts and errors both end in onFailure, so overriding onFailure
 * covers all three.
 */
package com.tallatix.android.common.download;

public class DownloadTaskListener {
	public DownloadNotification listener;

	public DownloadTaskListener() {
		this(null);
	}

	public DownloadTaskListener(DownloadNotification listener) {
		this.listener = listener;
	}

	public void onStart(DownloadTask task) {
		if (listener != null) listener.showRunning();
	}

	public void onSuccess(DownloadTask task, byte[] bytes) {
		if (listener != null) listener.release();
	}

	public void onFailure(DownloadTask task, Throwable throwable) {
		if (listener != null) listener.showError();
	}

	public void onCancel(DownloadTask task) {
		if (listener != null) listener.cancel();
	}

	public void onProgress(DownloadTask task,  final long progress, final long totalSize, boolean success) {
		if (listener != null) listener.updateProgress(progress, totalSize);
	}

	/** The url is already being fetched by another task, which takes over this one's settings. */
	public void onPending(DownloadTask task) {

	}

	public void onTimeout(DownloadTask task) {
		onFailure(task, new java.net.SocketTimeoutException());
	}

	public void onError(DownloadTask task, Exception e) {
		onFailure(task, e);
	}

	public void onRetry(DownloadTask task) {

	}

	public void onPrepare(DownloadTask task) {

	}

    public void onFinish(DownloadTask task) {
		if (listener != null) listener.release();
    }
}
