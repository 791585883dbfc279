/*
 * Acts on the answer from the "already registered" dialog and reaches the activity through its
 * PhoneRegisteredCallBack owner. True opens LoginActivity and closes registration; false or null
 * leaves it open.
 */
package com.tallatix.android.view.account;

import android.content.Intent;

import com.tallatix.android.model.CallBackInterface;

class PhoneRegisteredConfirmCallBack implements CallBackInterface {

	final PhoneRegisteredCallBack owner;

	PhoneRegisteredConfirmCallBack(PhoneRegisteredCallBack owner) {
		this.owner = owner;
	}

	@Override
	public Object callBack(Object isConfirm) {

		if (isConfirm != null && (Boolean) isConfirm) {
			owner.activity.startActivity(new Intent(owner.activity, LoginActivity.class));
			// Finishing after starting login takes the registration screen off the back stack.
			owner.activity.finish();
		}

		return null;
	}
}
