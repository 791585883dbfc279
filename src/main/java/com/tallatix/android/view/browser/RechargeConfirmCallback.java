/*
 * Receives the answer from the low-balance dialog and opens RechargeMainActivity when the user
 * chose to recharge.
 */
package com.tallatix.android.view.browser;

import android.content.Intent;
import android.os.Bundle;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.account.RechargeMainActivity;

class RechargeConfirmCallback implements CallBackInterface {
	final RechargeDialogRunnable parent;
	RechargeConfirmCallback(RechargeDialogRunnable webJsInterface) {
		this.parent = webJsInterface;
	}

	@Override
	public Object callBack(Object isTrue) {
		// Null or false, as from the cancel button, does nothing.
		if(null!=isTrue&&(Boolean) isTrue){
			Intent intent = new Intent(parent.bridge.activity, RechargeMainActivity.class);
			Bundle bundle = new Bundle();
			// A fresh key maps to the activity's bridgeCallback in ApplicationData.callbacks and
			// travels in the extras as callbackkey, so the callback can be looked up by that key.
			long key = AppUtils2.newCallbackKey();
			bundle.putLong("callbackkey", key);
			ApplicationData.instance.callbacks.put(key, parent.bridge.activity.bridgeCallback);
			intent.putExtras(bundle);
			parent.bridge.activity.startActivity(intent);
		}
		return null;
	}

}
