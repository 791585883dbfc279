/*
 * Login-button handler for the not-logged-in sheet: it starts the login activity from the owner's
 * context, then dismisses the sheet, and the sheet's dismiss listener finishes the action.
 */
package com.tallatix.android.component.popup;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.view.account.LoginActivity;

class NotLoggedInLoginListener implements View.OnClickListener {
    final NotLoggedInDialog owner;

    NotLoggedInLoginListener(NotLoggedInDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getMContext(), LoginActivity.class);
        owner.getMContext().startActivity(intent);
        owner.dialog.dismiss();
    }
}
