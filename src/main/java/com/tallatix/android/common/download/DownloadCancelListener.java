package com.tallatix.android.common.download;

import android.content.DialogInterface;

import f.b_2;

class DownloadCancelListener implements DialogInterface.OnCancelListener{

	final b_2 call;
	final RetrofitCallback owner;

	DownloadCancelListener(RetrofitCallback owner, b_2 call){
		this.owner = owner;
		this.call = call;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		call.c();
	}
}
