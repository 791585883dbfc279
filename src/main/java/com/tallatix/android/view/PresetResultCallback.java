/*
 * Handles the preset-book API response for LoadingActivity. On success it sets isInitBookShelf to
 * true and passes a non-empty book list to syncBookShelf. On failure it runs the base handling and
 * sets the flag to false.
 */
package com.tallatix.android.view;

import android.content.Context;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.json.result.PresetResult;
import com.tallatix.android.network.ApiObserver;

class PresetResultCallback extends ApiObserver<PresetResult> {

	final LoadingActivity activity;
	
	PresetResultCallback(LoadingActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(PresetResult result) {
		// The flag is set before the list is checked, so a null or empty book list still counts as
		// a successful initialization.
		AppPreferences.setAppFlagBoolean("isInitBookShelf", true);// PreSet预置书籍信息接口调用成功
		if (result.getBooksInfo() == null || result.getBooksInfo().size() <= 0) {
			return;
		}
		activity.syncBookShelf(result.getBooksInfo());
	}
	
	@Override
	public void onFailure(Throwable e, String errorMessage, int errorCode, PresetResult result) {
		super.onFailure(e, errorMessage, errorCode, result);
		AppPreferences.setAppFlagBoolean("isInitBookShelf", false);// PreSet预置书籍信息接口调用失败
	}

}
