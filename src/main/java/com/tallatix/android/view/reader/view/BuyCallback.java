package com.tallatix.android.view.reader.view;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.CallBackInterface;

/**
 * After a recharge from the order page (data true), the order page's chapter is bought.
 */
class BuyCallback implements CallBackInterface {
	final BasePageView owner;

	BuyCallback(BasePageView owner) {
		this.owner = owner;
	}

	@Override
	public Object callBack(Object data) {
		if (data instanceof Boolean && (Boolean) data && owner.orderChapter != null) {
			new UserActions().loadDataWithFlags(owner.activity, owner.orderChapter.getBookID(),
					owner.orderChapter.getChapterId(),
					AppPreferences.getAutoPayBoolean(owner.orderChapter.getBookID()), false, true, null);
		}
		return null;
	}
}
