/*
 * Cancels the stored Retrofit call when the progress dialog from RetrofitCallback.setDialog is
 * cancelled, which sends that call to the callback's onFailure.
 */
package com.tallatix.android.common.download;

import android.content.DialogInterface;

import retrofit2.Call;

class DownloadCancelListener implements DialogInterface.OnCancelListener{

	final Call call;
	final RetrofitCallback owner;

	DownloadCancelListener(RetrofitCallback owner, Call call){
		this.owner = owner;
		this.call = call;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		call.cancel();
	}
}
