/*
 * Tracks an upload result for TDMainActivity. A result code of 100 records success under a
 * per-user key and resets pendingTab to 0. Errors advance pendingTab while no success is stored
 * and wrap it back to 0 once it reaches 2.
 */
package com.tallatix.android.view;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;

import retrofit2.Response;

class UploadResultCallback extends RetrofitCallback<Object> {

	final TDMainActivity activity;
	
	UploadResultCallback(TDMainActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onSuccess(RetrofitResult<Object> result) {
		int code = result.getCode();
		if (code == 100) {
			AppPreferences.setAppFlagBoolean(AppPreferences.buildUserKeyAlt("isUpLoadSuccess"), true);
			activity.pendingTab = 0;
		}
    }

	@Override
    public void onError(Throwable throwable, Response<RetrofitResult<Object>> response) {
		// Trace with no success stored: errors move pendingTab 0→1→2, and the next error resets it
		// to 0. With success stored and pendingTab below 2, an error leaves it unchanged.
		if (!AppPreferences.getAppFlagBoolean(AppPreferences.buildUserKeyAlt("isUpLoadSuccess"), false) && activity.pendingTab < 2) {
			activity.pendingTab++;
		} else if (activity.pendingTab >= 2) {
			activity.pendingTab = 0;
		}
    }
}
