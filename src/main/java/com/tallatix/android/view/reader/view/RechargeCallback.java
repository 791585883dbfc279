package com.tallatix.android.view.reader.view;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.model.CallBackInterface;

/**
 * After a recharge for a whole-book order page (data true), the whole book is bought; the reply
 * goes to the page view's BuyResultHandler.
 */
class RechargeCallback implements CallBackInterface {
	final BasePageView owner;

	RechargeCallback(BasePageView owner) {
		this.owner = owner;
	}

	@Override
	public Object callBack(Object data) {
		if (data instanceof Boolean && (Boolean) data && owner.orderChapter != null) {
			new UserActions().loadDataWithHandler(owner.activity, owner.orderChapter.getBookID(), owner.buyHandler);
		}
		return null;
	}
}
