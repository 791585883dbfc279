/*
 * Close-button handler. Dismissing the dialog triggers PopDismissListener's bookkeeping.
 */
package com.tallatix.android.component.popup;

import android.view.View;

class PopDismissClickListener implements View.OnClickListener {

	final PopMessagePopup popup;

	PopDismissClickListener(PopMessagePopup popup) {

		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dialog.dismiss();
	}
}
