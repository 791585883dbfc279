/*
 * Handles taps on a download notification's buttons. DownloadNotification registers one instance
 * per notification, filtered on ACTION plus its id. Each broadcast carries a button id in
 * BUTTON_ID_KEY, and this receiver dispatches on it to resume, restart, pause or handle an error,
 * calling back into the owning notification and DownloadManager.
 */
package com.tallatix.android.common.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class NotificationActionReceiver extends BroadcastReceiver {

	final DownloadNotification notification;
	final int notifyId;
	final DownloadTask task;

	NotificationActionReceiver(DownloadNotification downloadNotification, int notifyId, DownloadTask task) {
		this.notification = downloadNotification;
		this.notifyId = notifyId;
		this.task = task;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is checked again, so a broadcast for another notification id is ignored even
		// if it arrives here.
		if((DownloadNotification.ACTION + notifyId).equals(intent.getAction())){
			// A missing extra yields -1, which matches no case and does nothing.
			switch (intent.getIntExtra(DownloadNotification.BUTTON_ID_KEY,-1)) {
				case DownloadNotification.BTN_RESUME_ID: {
					// With a listener set, resume is handed to it with the URL, id and a dialog
					// type value, and the download is not restarted here.
					if (notification.listener != null) {
						Bundle bundle = new Bundle();
						bundle.putString("file_url_extra",notification.fileUrl);
						bundle.putInt("notify_id_extra",notifyId);
						bundle.putInt("dialog_type_extra",104857603);
						notification.listener.onResumeClick(bundle);
					}else{
						// Without a listener, resume behaves like restart: repost in the running
						// look, then fetch the task again.
						notification.manager.cancel(notifyId);
						notification.showProgressNotification(true);
						DownloadManager.getInstance().fetch(task);
					}
				}
					break;
				case DownloadNotification.BTN_RESTART_ID: {
					notification.manager.cancel(notifyId);
					notification.showProgressNotification(true);
					DownloadManager.getInstance().fetch(task);
				}
				break;
				case DownloadNotification.BTN_PAUSE_ID: {
					// Delegates to DownloadNotification.cancel, which reposts the paused look and
					// cancels the task in DownloadManager.
					notification.cancel();
				}
					break;
				// Error-row tap: removes the notification, then notifies the callback with null
				// and the listener, whichever of them is set.
				case 1003: {
					notification.manager.cancel(notifyId);
					if (notification.callback != null) notification.callback.callBack(null);
					if (notification.listener != null) notification.listener.onErrorClick();
				}
					break;
			}
		}
	}
}
