package com.tallatix.android.view.reader.view.fontdialog;

import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.service.DownloadFileServer;

/**
 * The download of a free font goes ahead once the user accepted it (or at once on Wi-Fi).
 */
class MobileDataListener implements DownloadFileServer.DownloadCallback {
	final FontItemClickListener itemClickListener;
	final FontDialog.FontItem fontItem;
	final SettingFontModel model;

	MobileDataListener(FontItemClickListener itemClickListener, FontDialog.FontItem fontItem, SettingFontModel model) {
		this.itemClickListener = itemClickListener;
		this.fontItem = fontItem;
		this.model = model;
	}

	@Override
	public void onProceed() {
		itemClickListener.selectFont(fontItem, model.getPrice(), model.getFileLengthString());
	}
}
