/*
 * Handles the share text request: onError passes the body's message to callback when the body's
 * code is 200, and every other outcome, onSuccess included, dismisses the share popup and shows a
 * failure toast.
 */
package com.tallatix.android.view.customControls;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.RetrofitResult;

/**
 * 分享文案请求回调，服务端以code 200返回文案
 */
class GameShareRequestCallback extends RetrofitCallback<Object> {
	final SharePopupWindow dialog;
	final CallBackInterface callback;

	GameShareRequestCallback(SharePopupWindow window, CallBackInterface callback){
		dialog = window;
		this.callback = callback;
	}

	@Override
	public void onSuccess(RetrofitResult<Object> result){
		dialog.dismiss();
		AppUtils2.showToast("获取数据失败，请重试", false);
	}

	@Override
	public void onError(Throwable throwable, retrofit2.Response<RetrofitResult<Object>> response){
		// A null response or null body is handled the same as a non-200 code.
		if ((response != null) && (response.body() != null) && (response.body().getCode() == 200)){
			callback.callBack(response.body().getMessage());
		}else{
			dialog.dismiss();
			AppUtils2.showToast("获取数据失败，请重试", false);
		}
	}
}
