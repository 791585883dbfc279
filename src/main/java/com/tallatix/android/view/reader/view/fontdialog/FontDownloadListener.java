/*
 * Receives FileDownloader task events for font downloads and copies them onto the
 * FontDialog.FontItem stored as the task's tag. Each handler looks the item up through
 * getFontItem, which drops events from a task the item is no longer bound to. Active events record
 * a phase number and byte counts on the item, and stop events record a negative code. Error, pause
 * and completion also have FontManager save the task.
 */
package com.tallatix.android.view.reader.view.fontdialog;

import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.tallatix.android.common.download2.FontManager;
import com.tallatix.android.common.util.AppUtils2;

/**
 * 字体下载任务的监听器
 */
class FontDownloadListener extends FileDownloadSampleListener {
	final FontDialog dialog;

	FontDownloadListener(FontDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Returns null when the tag item's taskId differs from the task's id, so an item now bound to
	 * task 12 ignores a late event from task 9.
	 */
	private FontDialog.FontItem getFontItem(com.liulishuo.filedownloader.BaseDownloadTask task) {
		FontDialog.FontItem fontItem = (FontDialog.FontItem) task.getTag();
		if (fontItem.taskId != task.getId()) {
			return null;
		}

		return fontItem;
	}

	@Override
	protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
		super.pending(task, soFarBytes, totalBytes);
		FontDialog.FontItem fontItem = getFontItem(task);
		if (fontItem != null) {
			fontItem.markActive(1, soFarBytes, totalBytes);
			AppUtils2.log(FontDialog.logTag, "状态: 队列中");
		}
	}

	@Override
	protected void started(com.liulishuo.filedownloader.BaseDownloadTask task) {
		super.started(task);
		if (getFontItem(task) != null) {
			AppUtils2.log(FontDialog.logTag, "状态: 开始下载");
		}
	}

	@Override
	protected void connected(com.liulishuo.filedownloader.BaseDownloadTask task, String etag, boolean fromBegin, int soFarBytes,
			int totalBytes) {
		super.connected(task, etag, fromBegin, soFarBytes, totalBytes);
		FontDialog.FontItem fontItem = getFontItem(task);
		if (fontItem != null) {
			fontItem.markActive(2, soFarBytes, totalBytes);
			AppUtils2.log(FontDialog.logTag, "状态: 已连接上");
		}
	}

	@Override
	protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
		super.progress(task, soFarBytes, totalBytes);
		FontDialog.FontItem fontItem = getFontItem(task);
		if (fontItem != null) {
			fontItem.markActive(3, soFarBytes, totalBytes);
		}
	}

	@Override
	protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
		super.error(task, e);
		FontDialog.FontItem fontItem = getFontItem(task);
		if (fontItem != null) {
			// 提示下载失败
			if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) {
				AppUtils2.showToast("网络异常，请检查网络。", true);
			} else {
				AppUtils2.showToast("下载失败，请重试。", true);
				// 清理字体任务
				dialog.cleanTaskData(fontItem);
			}

			// Runs after either branch, so the item is marked stopped with -1 and the bytes the
			// task had reached.
			fontItem.markStopped(-1, task.getSoFarBytes(), task.getTotalBytes());

			// 保存当前任务
			FontManager.getInstance().saveTask(task.getId());
		}
	}

	@Override
	protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
		super.paused(task, soFarBytes, totalBytes);
		FontDialog.FontItem fontItem = getFontItem(task);
		if (fontItem != null) {
			fontItem.markStopped(-2, soFarBytes, totalBytes);
			AppUtils2.log(FontDialog.logTag, "状态: 暂停");
			// 保存当前任务
			FontManager.getInstance().saveTask(task.getId());
		}
	}

	@Override
	protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
		super.completed(task);
		// Logged before the ownership check, unlike the other events, so completion of a task the
		// item no longer owns is still logged.
		AppUtils2.log(FontDialog.logTag, "状态: 下载完成");

		FontDialog.FontItem fontItem = getFontItem(task);
		if (fontItem != null) {
			// The item is selected only when the downloaded font's id equals the dialog's
			// selectedFontId.
			fontItem.setSelected(FontManager.getInstance()
                    .getFontModel(fontItem.fontId).getFontId() == dialog.selectedFontId);

			// 保存当前任务
			FontManager.getInstance().saveTask(task.getId());
		}
	}
}
