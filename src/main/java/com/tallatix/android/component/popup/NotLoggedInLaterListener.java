/*
 * Later-button handler for the not-logged-in sheet: it only dismisses the sheet, which then
 * finishes the action.
 */
package com.tallatix.android.component.popup;

import android.view.View;

class NotLoggedInLaterListener implements View.OnClickListener {
    final NotLoggedInDialog owner;

    NotLoggedInLaterListener(NotLoggedInDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
