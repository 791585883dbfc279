/*
 * Handles the pay-API response for a font. Success marks the font as bought and starts its
 * download, while a failure either offers a recharge prompt or shows the server's message.
 */
package com.tallatix.android.view.reader.view.fontdialog;

import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.download2.FontManager;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SettingFontListBean;

import retrofit2.Response;

/**
 * 字体购买回调
 */
class FontPurchaseCallback extends RetrofitCallback<SettingFontListBean> {
	final FontItemClickListener itemClickListener;
	final SettingFontModel model;
	final FontDialog.FontItem fontItem;
	/**
	 * FontItemClickListener.selectFont sets this from the font's price and sets keyword from its
	 * file size text; both go unchanged to the recharge prompt.
	 */
	final int position;
	final String keyword;

	FontPurchaseCallback(FontItemClickListener itemClickListener, SettingFontModel model, FontDialog.FontItem fontItem, int position, String keyword) {
		this.itemClickListener = itemClickListener;
		this.model = model;
		this.fontItem = fontItem;
		this.position = position;
		this.keyword = keyword;
	}


	@Override
	public void onSuccess(RetrofitResult<SettingFontListBean> result) {
		// Free fonts get no toast. Setting isCharged to 0 afterwards makes later taps skip the buy
		// branch in FontItemClickListener.onClick.
		if (!model.isFree()) {
			AppUtils2.showToast("购买成功", false);
		}
		// 设置为已购买状态
		FontManager.getInstance().getFontModel(fontItem.fontId).setIsCharged(0);
		// 开始下载
		itemClickListener.startDownload(fontItem);
	}

	@Override
	public void onError(Throwable t, Response<RetrofitResult<SettingFontListBean>> response) {
		// Errors without a response body are dropped silently. Code 141 opens the prompt with type
		// 2 and a RechargeRedirectListener.
		if (response == null || response.body() == null) return;
		if (response.body().getCode() == 141) {
			this.itemClickListener.dialog.showBuyConfirm(new RechargeRedirectListener(FontPurchaseCallback.this), position, 2, keyword);
		} else {
			AppUtils2.showToast(response.body().getMessage(), true);
		}
	}
}
