/*
 * Completes the font-list request started by FontListLoader and reports to that loader's listener.
 * A non-null payload goes to appendData, while a null payload or any failed call reports
 * showError(-1), so the listener sees one error code for both.
 */
package com.tallatix.android.view.reader.fontlist;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SettingFontListBean;

import retrofit2.Response;

class FontListCallback extends RetrofitCallback<SettingFontListBean> {
	final FontListLoader loader;
	
	FontListCallback(FontListLoader loader){
		this.loader = loader;
	}
	
	@Override
	public void onSuccess(RetrofitResult<SettingFontListBean> result) {
		SettingFontListBean item = result.getData();
		if (item != null) {
			loader.callback.appendData(item);
		} else {
			loader.callback.showError(-1);
		}
	}

	@Override
	public void onError(Throwable t, Response<RetrofitResult<SettingFontListBean>> response) {
		loader.callback.showError(-1);
	}
}
