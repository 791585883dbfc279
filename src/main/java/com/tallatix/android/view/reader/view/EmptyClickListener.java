/*
 * Click handler whose onClick does nothing; setting it makes a view clickable without any action.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final ReadMenuController owner;

	EmptyClickListener(ReadMenuController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
