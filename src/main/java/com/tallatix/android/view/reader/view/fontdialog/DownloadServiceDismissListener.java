/*
 * Click handler that first asks the supplied download callback to cancel its download and then
 * dismisses the font dialog's alertDialog.
 */
package com.tallatix.android.view.reader.view.fontdialog;

import android.view.View;

import com.tallatix.android.service.DownloadFileServer;

/**
 * 取消下载服务监听器
 */
class DownloadServiceDismissListener implements View.OnClickListener {
	final FontDialog dialog;
	final DownloadFileServer.DownloadCallback downloadServer;

	DownloadServiceDismissListener(FontDialog dialog, DownloadFileServer.DownloadCallback downloadServer) {
		this.dialog = dialog;
		this.downloadServer = downloadServer;
	}

	@Override
	public void onClick(View v) {
		downloadServer.cancelDownload();
		// 隐藏对话框
		dialog.alertDialog.dismiss();
	}
}
