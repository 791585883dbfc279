package com.tallatix.android.view.reader.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.ResponseInfo;

/**
 * Gets the whole-book purchase reply (msg.obj, a ResponseInfo). Status 100 means bought, and the
 * chapter of the order page opens again; otherwise the server's message is shown.
 */
class BuyResultHandler extends Handler {
	final BasePageView owner;

	BuyResultHandler(BasePageView owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!(msg.obj instanceof ResponseInfo)) {
			return;
		}
		ResponseInfo info = (ResponseInfo) msg.obj;
		if (info.getStatus() == 100) {
			owner.onRechargeFinished();
		} else {
			AppUtils2.showToast(info.getMessage(), false);
		}
	}
}
