/*
 * Closes the reader menu, allowing state loss so the dismiss still runs after state is saved, then
 * reports a menu-off event.
 */
package com.tallatix.android.view.dialog;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;

class DismissOnClickListener implements View.OnClickListener {

	final ReaderMenuDialog dialog;
	
	DismissOnClickListener(ReaderMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
	    dialog.dismissAllowingStateLoss();
        AnalyticsEvents.reportEvent("reader_menuoff");
    }
    
}
