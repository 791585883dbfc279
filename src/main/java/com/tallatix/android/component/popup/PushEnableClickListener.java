/*
 * Handler for the "enable now" button. It reports the click, resets the push preferences and
 * enables the push agent through syncPushSettings(), then cancels the dialog, which also fires its
 * dismiss listener.
 */
package com.tallatix.android.component.popup;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.dialog.TextDialog;

class PushEnableClickListener implements View.OnClickListener {

	final PushEnablePopup popup;
	final TextDialog dialog;

	PushEnableClickListener(PushEnablePopup popup, TextDialog dialog) {
		this.popup = popup;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AnalyticsEvents.reportEvent("EnablePush_Popup_enable");
		popup.syncPushSettings();
		dialog.cancel();
	}
}
