/*
 * Shows and updates one status-bar notification per download, with pause and resume buttons, a
 * progress bar, a size readout and a separate error look. Registry keeps one instance per task URL
 * and hands out notification ids. Each instance registers a NotificationActionReceiver on its own
 * broadcast action, ACTION plus the id, and every button PendingIntent sends that action with a
 * button id in BUTTON_ID_KEY. updateProgress creates the notification on first use and then
 * redraws it at most once a second. release removes the notification, unregisters the receiver and
 * drops the registry entry, which otherwise keeps the instance alive.
 */
package com.tallatix.android.common.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.qq.e.R;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.service.DownloadFileServer;
import com.tallatix.android.view.customControls.TransparentActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

public class DownloadNotification {
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_ERROR = 3;

	/**
	 * Button ids carried in the BUTTON_ID_KEY extra and matched by NotificationActionReceiver.
	 * This class sends only resume, pause and error, while the receiver also handles
	 * BTN_RESTART_ID.
	 */
	public static final int BTN_RESUME_ID = 1001;
	public static final int BTN_PAUSE_ID = 1002;
    /**
     * The receiver matches this value as the literal 1003 because the field is private, so the two
     * must stay equal.
     */
    private static final int BTN_ERROR_ID = 1003;
	public static final int BTN_RESTART_ID = 1004;
	/**
	 * Prefix of the per-notification broadcast action; the id is appended, so notification 100
	 * listens on action.contrlnotif100.
	 */
	public static final String ACTION = "action.contrlnotif";

	/**
	 * Null until showProgressNotification first runs; updateProgress and showRunning check it
	 * before use.
	 */
	private Notification notification;
	private String title = AppUtils2.getString(R.string.app_name);
	private String errorText = "下载失败,点击重新下载!";
    /**
     * Last sizes drawn by updateProgress; showProgressNotification reuses them whenever it
     * rebuilds the notification, for example when pausing.
     */
    private long downloadedBytes;
    private long totalBytes;
    private boolean dark;
	private int notifyId;
	private BroadcastReceiver receiver;
	/**
	 * Time of the last redraw in milliseconds; starting at 0 lets the first update through at
	 * once.
	 */
	private long lastUpdateTime;
	NotificationManager manager;
	public static final String BUTTON_ID_KEY = "intent_button_id";

	/**
	 * Registry key for this instance; release removes the entry under it.
	 */
	String fileUrl = "";
	private DownloadTask task;

	public void setCallback(CallBackInterface callback) {
		this.callback = callback;
	}

	public void setListener(DownloadFileServer.DownloadActionListener listener) {
		this.listener = listener;
	}

	DownloadFileServer.DownloadActionListener listener;
	CallBackInterface callback;
	/**
	 * Process-wide map from task URL to its notification, so repeated requests for the same URL
	 * share one notification, id and receiver.
	 */
	public static class Registry {
		private static Registry INSTANCE = new Registry();
		private HashMap<String, DownloadNotification> downloads = new HashMap<>();
		/**
		 * Next auto-assigned notification id, starting at 100 and growing by one for each instance
		 * created without an explicit id.
		 */
		private int notifyId = 100;

		private Registry() {}

		public DownloadNotification getOrCreate(Context context, DownloadTask task) {
			return getOrCreate(context, task, null);
		}

		public DownloadNotification getOrCreate(Context context, DownloadTask task, String title) {
			return getOrCreate(context, task, title, -1);
		}

		public DownloadNotification getOrCreate(Context context, DownloadTask task, String title, int notifyId) {
			// A URL mapped to null is removed and replaced with a new instance rather than
			// returned.
			if (downloads.containsKey(task.getUrl())) {
				if(downloads.get(task.getUrl()) != null) {
					return downloads.get(task.getUrl());
				}else{
					downloads.remove(task.getUrl());
				}
			}

			// Checked only when an instance is created and stored in it, so existing notifications
			// keep their layout choice.
			boolean darkTheme = NotificationColorUtil.isDarkBackground(context);

			// -1 means no id was given, so the counter's current value is taken and then
			// incremented, giving 100, 101 and so on.
			if (notifyId == -1) {
				notifyId = this.notifyId++;
			}

			// Without a title, the text after the last slash of the URL is used, so a URL ending
			// in /files/book.zip gives book.zip; a URL with no slash is used whole, since
			// lastIndexOf returns -1.
			if (TextUtils.isEmpty(title)) {
				title = task.getUrl().substring(task.getUrl().lastIndexOf("/") + 1);
			}

			DownloadNotification download = new DownloadNotification(notifyId, title, task, darkTheme);
			downloads.put(task.getUrl(), download);
			return download;
		}

		public static Registry getInstance() {
			return INSTANCE;
		}
	}

	private DownloadNotification(int notifyId, String title, DownloadTask task, boolean dark) {
		this.notifyId = notifyId;
		this.title = title;
		fileUrl = task.getUrl();
		this.task = task;
		this.dark = dark;

		// Registered on the application context with a filter for this instance's action only, so
		// taps on other downloads' buttons are not delivered here.
		receiver = new NotificationActionReceiver(this, notifyId, task);
        ApplicationData.instance.registerReceiver(receiver, new IntentFilter(ACTION + notifyId));

		manager = (NotificationManager) ApplicationData.instance.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Builds and posts a new notification on every call. isLoading picks the running look (pause
	 * button and progress bar) or the paused look (resume button only). The bar starts empty on a
	 * scale of 100 until updateProgress redraws it on a scale of 1000.
	 */
	void showProgressNotification(boolean isLoading) {
        //设置notification的图标，标题，内容以及点击动作等
        DecimalFormat format = new DecimalFormat("######0.0");
        notification = new Notification(com.tallatix.mitaoread.R.drawable.bg_ic_small, "" + title, System.currentTimeMillis());
        // FLAG_NO_CLEAR keeps the user from dismissing it, so it is removed only by manager.cancel
        // calls in this class and the receiver.
        notification.flags = Notification.FLAG_NO_CLEAR;
        notification.contentView = new RemoteViews(ApplicationData.instance.getPackageName(), dark ? com.tallatix.mitaoread.R.layout.notification_download_dark_layout : com.tallatix.mitaoread.R.layout.notification_download_layout);
        notification.contentView.setProgressBar(com.tallatix.mitaoread.R.id.notification_download_layout_pb, 100, 0, false);
        notification.contentView.setTextViewText(com.tallatix.mitaoread.R.id.notification_download_layout_tv, format.format(downloadedBytes / 1024f / 1024f) + "M/" + format.format(totalBytes/ 1024f / 1024f) + "M");
        notification.contentView.setTextViewText(com.tallatix.mitaoread.R.id.tv_tilte, title);
        notification.contentView.setViewVisibility(com.tallatix.mitaoread.R.id.btn_notification_download_pause, isLoading ? View.VISIBLE: View.GONE);
        notification.contentView.setViewVisibility(com.tallatix.mitaoread.R.id.btn_notification_download_resume, isLoading ? View.GONE : View.VISIBLE);
        notification.contentView.setViewVisibility(com.tallatix.mitaoread.R.id.notification_download_layout_pb, isLoading ? View.VISIBLE : View.GONE);

        Intent intent = new Intent(ACTION + notifyId);
        intent.putExtra(BUTTON_ID_KEY, BTN_RESUME_ID);
        // Resume and pause use the same action but request codes 2 and 1, so they get separate
        // PendingIntents. With equal codes, FLAG_UPDATE_CURRENT would overwrite one button's extra
        // with the other's.
        notification.contentView.setOnClickPendingIntent(com.tallatix.mitaoread.R.id.btn_notification_download_resume, PendingIntent.getBroadcast(ApplicationData.instance, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent2 = new Intent(ACTION + notifyId);
        intent2.putExtra(BUTTON_ID_KEY, BTN_PAUSE_ID);
        notification.contentView.setOnClickPendingIntent(com.tallatix.mitaoread.R.id.btn_notification_download_pause, PendingIntent.getBroadcast(ApplicationData.instance, 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT));

        // Tapping the body opens TransparentActivity with the URL, id, file name and a dialog type
        // value.
        Intent nullIntent = new Intent(ApplicationData.instance, TransparentActivity.class);
        nullIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Bundle b = new Bundle();
        b.putString("file_url_extra", fileUrl);
        b.putInt("notify_id_extra", notifyId);
        b.putString("file_name_extra", task.getFileName());
        b.putInt("dialog_type_extra", 104857601);
        nullIntent.putExtras(b);
        // The notification id is the request code, so each download gets its own content
        // PendingIntent and its own extras.
        notification.contentIntent = PendingIntent.getActivity(ApplicationData.instance, notifyId, nullIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //发动更新事件
        manager.notify(notifyId, notification);
    }

    /**
     * Creates the notification in its running look on the first call. After that, it redraws only
     * when at least 1000 ms have passed since the previous redraw, and the stored sizes change
     * only on those redraws.
     */
    void updateProgress(long downloadedBytes, long totalBytes) {
        if (notification == null) {
			showProgressNotification(true);
        }
		//设置下载进度,防止通知栏下载的频繁访问
        long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - lastUpdateTime >= 1000) {
        	DecimalFormat format = new DecimalFormat("######0.0");
			lastUpdateTime = System.currentTimeMillis();
			// Progress is in tenths of a percent: 3,000,000 of 12,000,000 bytes gives 1000 *
			// 3000000 / 12000000 = 250 of 1000. The product is computed in long, so large files do
			// not overflow before the division.
			notification.contentView.setProgressBar(com.tallatix.mitaoread.R.id.notification_download_layout_pb, 1000, (int) (1000 * downloadedBytes / totalBytes), false);
			notification.contentView.setTextViewText(com.tallatix.mitaoread.R.id.notification_download_layout_tv, format.format(downloadedBytes / 1024f / 1024f) + "M/" + format.format(totalBytes / 1024f / 1024f) + "M");
			manager.notify(notifyId, notification);

        	this.downloadedBytes = downloadedBytes;
        	this.totalBytes = totalBytes;

            notification.contentView.setViewVisibility(com.tallatix.mitaoread.R.id.btn_notification_download_pause, View.VISIBLE);
            notification.contentView.setViewVisibility(com.tallatix.mitaoread.R.id.btn_notification_download_resume, View.GONE);
            notification.contentView.setViewVisibility(com.tallatix.mitaoread.R.id.notification_download_layout_pb, View.VISIBLE);
		}
	}

	/**
	 * Pause path: removes the notification, reposts it in its paused look with the last drawn
	 * sizes, and asks DownloadManager to cancel the task. The instance stays registered so a later
	 * resume reuses it.
	 */
	void cancel() {
		manager.cancel(notifyId);
		showProgressNotification(false);
		DownloadManager.getInstance().cancelTask(task);
    }

	/**
	 * Posts a separate error notification under the same id, replacing the progress one; it is
	 * auto-cancelled on tap. Its whole row sends BTN_ERROR_ID with request code 3. The
	 * notification field is untouched, so a later updateProgress posts the old progress
	 * notification again.
	 */
	void showError() {
		Notification notification = new Notification(com.tallatix.mitaoread.R.drawable.bg_ic_small, errorText, System.currentTimeMillis());
		notification.contentView = new RemoteViews(ApplicationData.instance.getPackageName(), dark ? com.tallatix.mitaoread.R.layout.notification_download_dark_error : com.tallatix.mitaoread.R.layout.notification_download_error);

		Intent intent = new Intent(ACTION + notifyId);
		intent.putExtra(BUTTON_ID_KEY, BTN_ERROR_ID);
		notification.contentView.setOnClickPendingIntent(com.tallatix.mitaoread.R.id.update_download_linearlayout, PendingIntent.getBroadcast(ApplicationData.instance, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		notification.contentView.setTextViewText(com.tallatix.mitaoread.R.id.tv_title, title);
		notification.contentView.setTextViewText(com.tallatix.mitaoread.R.id.tv_msg, errorText);

		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(notifyId, notification);
	}

	/**
	 * Changes only the stored views; nothing reaches the status bar until the next notify call.
	 */
	public void showRunning() {
        if (notification != null) {
            notification.contentView.setViewVisibility(com.tallatix.mitaoread.R.id.btn_notification_download_pause, View.VISIBLE);
            notification.contentView.setViewVisibility(com.tallatix.mitaoread.R.id.btn_notification_download_resume, View.GONE);
            notification.contentView.setViewVisibility(com.tallatix.mitaoread.R.id.notification_download_layout_pb, View.VISIBLE);
        }
    }
    
    /**
     * Unregistering a receiver that is no longer registered throws IllegalArgumentException, so
     * call this once per instance. Afterwards, getOrCreate for the same URL builds a new instance.
     */
    public void release() {
    	manager.cancel(notifyId);
    	ApplicationData.instance.unregisterReceiver(receiver);
		Registry.getInstance().downloads.remove(fileUrl);
    }

}
