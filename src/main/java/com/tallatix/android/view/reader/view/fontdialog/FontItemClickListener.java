/*
 * Handles taps on font list items and moves each font from tap to purchase, download and install.
 * onClick branches on the item's state: it pauses a running download, starts getting a font, or
 * installs a finished one. Getting a font goes through a buy confirmation for charged fonts or a
 * mobile-data prompt otherwise. Those listeners call back into selectFont, which either downloads
 * directly or first calls the pay API, whose callback then calls startDownload.
 */
package com.tallatix.android.view.reader.view.fontdialog;

import android.view.View;

import com.liulishuo.filedownloader.FileDownloader;
import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.FontApi;
import com.tallatix.android.common.download2.FontManager;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.symbol.AppConstants;

/**
 * 点击字体项的事件监听器
 */
class FontItemClickListener implements View.OnClickListener {
	final FontDialog dialog;

	FontItemClickListener(FontDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Views without a tag are not font items and are ignored.
		if (v.getTag() == null)
			return;

		FontDialog.FontItem fontItem = (FontDialog.FontItem) v.getTag();
		SettingFontModel settingFontModel = FontManager.getInstance().getFontModel(fontItem.fontId);
		int priceType = settingFontModel.getIsCharged();

		if (fontItem.state == 2) {
			// 进度未接近完成时暂停下载
			float stopThreshold = fontItem.fileSize < 5.24288E06F ? 0.96f : 0.98f;
			if (fontItem.progress < stopThreshold) {
				FileDownloader.getImpl().pause(fontItem.taskId);
			}
		} else if (fontItem.state == 1) {
			if (!AppUtils2.getNetworkInfo().isConnectToNetwork()) { // 无网状态
				AppUtils2.showToast("网络异常，请检查网络。", true);
			} else {
				// Price types 3 and 4 need a buy confirmation: type 3 is charged at the sale price
				// and type 4 at the regular price.
				if (priceType == 4 || priceType == 3) {
					// 弹出购买确认页面
					int price = priceType == 3 ? settingFontModel.getSale()
							: settingFontModel.getPrice();
					dialog.showBuyConfirm(new FontBuyConfirmListener(this, fontItem, price, settingFontModel), price,
							1, settingFontModel.getFileLengthString());
				} else {
					dialog.showMobileDataTransmissionDialog(new MobileDataListener(this, fontItem,
							settingFontModel), settingFontModel.getFileLengthString());
				}
			}
		} else if (fontItem.state == 3) {
			installFontFile(fontItem, settingFontModel);
		}
	}

	/**
	 * 开始下载
	 */
	final void startDownload(FontDialog.FontItem fontItem) {
		AnalyticsEvents.reportEvent("reader_menu_type_changetype_download");
		SettingFontModel fontModel = FontManager.getInstance().getFontModel(fontItem.fontId);
		AppUtils2.log(FontDialog.logTag, fontModel.getUrl());
		// 创建下载任务
		com.liulishuo.filedownloader.BaseDownloadTask task = FileDownloader.getImpl().create(fontModel.getUrl())
				.setPath(fontModel.getPath()).setCallbackProgressTimes(100).setListener(dialog.downloadListener);

		// The task is registered with FontManager, and the item is mapped under its taskId, before
		// start() is called.
		FontManager.getInstance().addTask(task);

		FontManager.getInstance().putFontItem(fontItem.taskId, fontItem);

		// 开始下载
		task.start();
	}

	private void installFontFile(FontDialog.FontItem fontItem, SettingFontModel fontModel) {
		// 装字体 刷界面
		try {
			// If the hashed .ttf is already in the font directory, the copy is skipped and the
			// callback is only notified.
			if (FileUtil.fileExists(AppConstants.getFontDir() + fontModel.getHashFontName() + ".ttf")) {
				if (dialog.fontCallback != null) {
					dialog.fontCallback.onFontChanged(false, fontModel.getFontId());
					dialog.fontCallback.onFontApplied(fontModel.getHashFontName(), fontModel.getName());
				}
				return;
			}
			FileUtil.copyFile(fontModel.getPath(), AppConstants.getFontDir(), fontModel.getHashFontName() + ".ttf");

			if (dialog.fontCallback != null) {
				dialog.fontCallback.onFontChanged(false, fontModel.getFontId());
				dialog.fontCallback.onFontApplied(fontModel.getHashFontName(), fontModel.getName());
			}
		} catch (Exception e) {
			// Any failure while copying or notifying clears the item's task data.
			e.printStackTrace();
			dialog.cleanTaskData(fontItem);
		}
	}

	final void selectFont(FontDialog.FontItem fontItem, int price, final String fileSizeString) {
		final SettingFontModel fontModel = FontManager.getInstance().getFontModel(fontItem.fontId);

        int fontStatus = FontManager.getInstance().getFontStatus(fontModel);

        // Status -2 downloads at once, and -1 clears old task data before downloading. Any other
        // status goes through the pay API first.
        if (fontStatus == -2) {
            startDownload(fontItem);
            return;
        }

        if (fontStatus == -1) {
            dialog.cleanTaskData(fontItem);
            startDownload(fontItem);
            return;
        }

        //调用支付接口购买字体
        new LoginPromptHelper().buildRequest(null).create(FontApi.class)
                .payFont(String.valueOf(fontModel.getFontId()))
                .enqueue(new FontPurchaseCallback(FontItemClickListener.this, fontModel, fontItem, price, fileSizeString));
    }
}
