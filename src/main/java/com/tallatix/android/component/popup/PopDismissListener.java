/*
 * Runs on every dismissal of the popup dialog, whether from the close button, an action click or
 * onDestroy. It records the showing through the DAO, then tells the action's listener that it has
 * finished.
 */
package com.tallatix.android.component.popup;

import android.content.DialogInterface;

import com.tallatix.android.common.database.ormlite.table.PopMessageModel;

class PopDismissListener implements DialogInterface.OnDismissListener {

	final PopMessagePopup popup;
	final PopMessageModel model;
	/**
	 * Captured when the dialog was built, after any daily reset, so after a reset the DAO is given
	 * 0.
	 */
	final int shownTimes;

	PopDismissListener(PopMessagePopup popup, PopMessageModel model, int shownTimes) {
		this.popup = popup;
		this.model = model;
		this.shownTimes = shownTimes;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		popup.popMessageDao.incrementShownTimes(model.getUniqueId(), shownTimes);
		popup.getListener().onActionFinish();
	}
}
