package com.tallatix.android.view.reader.view;

import com.tallatix.android.view.dialog.BookMenuDialog;

class ReaderPanelListener implements BookMenuDialog.MenuListener {
	final ReadMenuController owner;

	ReaderPanelListener(ReadMenuController owner) {
		this.owner = owner;
	}

	@Override
	public void onToggle(boolean isOpen) {
		owner.dismissMenu(isOpen);
	}

	@Override
	public void onClose() {
		owner.showTimerSettings();
	}

	/**
	 * Only stores the values; nothing is applied here. onClose opens the timer settings.
	 */
	@Override
	public void onChange(int brightness, int textSize) {
		owner.brightness = brightness;
		owner.fontSize = textSize;
	}
}
