package com.tallatix.android.view.reader.view;

import com.tallatix.android.view.dialog.BookMenuDialog;

class ReaderPanelLayoutListener implements BookMenuDialog.MenuListener {
	final ReadMenuController owner;

	ReaderPanelLayoutListener(ReadMenuController owner) {
		this.owner = owner;
	}

	@Override
	public void onToggle(boolean isOpen) {
		owner.dismissMenu(isOpen);
	}

	@Override
	public void onClose() {
	}

	/**
	 * Unlike ReaderPanelListener, a positive brightness (the timer seconds) reopens the speaker settings, and
	 * onClose does nothing.
	 */
	@Override
	public void onChange(int brightness, int textSize) {
		owner.brightness = brightness;
		owner.fontSize = textSize;
		if (owner.brightness > 0) {
			owner.showSpeakerSettings();
		}
	}
}
