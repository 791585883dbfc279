/*
 * Closes the font menu dialog when the clicked view, the menu's root view, is tapped.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

class DismissMenuClickListener implements View.OnClickListener {

	final FontMenuDialog dialog;
	
	DismissMenuClickListener(FontMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
