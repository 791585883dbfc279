/*
 * Click handler for the popup image. It reports a click event chosen by show position (1 for main
 * page, 0 for reader, nothing for any other value). It then hands the follow-up operation and URL
 * to PopMessagePopup.handleAction, which dismisses the dialog and routes the action.
 */
package com.tallatix.android.component.popup;

import android.view.View;

import com.tallatix.android.common.database.ormlite.table.PopMessageModel;
import com.tallatix.android.component.behavior.AnalyticsEvents;

class PopActionClickListener implements View.OnClickListener {
	final PopMessagePopup popup;
	final PopMessageModel model;

	PopActionClickListener(PopMessagePopup popup, PopMessageModel model) {
		this.popup = popup;
		this.model = model;
	}

	@Override
	public void onClick(View v) {

		if (model.getShowPosition() == 1) {
			AnalyticsEvents.reportEvent("popup_mainpage_click");
		} else if (model.getShowPosition() == 0) {
			AnalyticsEvents.reportEvent("popup_reader_click");
		}

		popup.handleAction(model.getFollowUpOperation(), model.getOpenUrl());
	}
}
