/*
 * Answers the font buy-confirmation panel. Button type 2 passes the stored font item and price,
 * plus the model's file length text, to FontItemClickListener.selectFont; any other button type is
 * ignored.
 */
package com.tallatix.android.view.reader.view.fontdialog;

import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.view.dialog.FontSettingPanel;

/**
 * 字体购买确认监听器
 */
class FontBuyConfirmListener implements FontSettingPanel.ActionListener {
	final FontItemClickListener itemClickListener;
	final FontDialog.FontItem fontItem;
	final int price;
	final SettingFontModel model;

	FontBuyConfirmListener(FontItemClickListener itemClickListener, FontDialog.FontItem fontItem, int price, SettingFontModel model) {
		this.itemClickListener = itemClickListener;
		this.fontItem = fontItem;
		this.price = price;
		this.model = model;
	}

	@Override
	public void onAction(int buttonType) {
		if (buttonType == 2) {
			itemClickListener.selectFont(fontItem, price, model.getFileLengthString());
		}
	}
}
