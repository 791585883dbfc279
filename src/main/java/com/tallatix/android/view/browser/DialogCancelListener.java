/*
 * Click listener for a TextDialog button that only cancels the dialog and leaves the activity
 * open, unlike DialogExitListener.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

class DialogCancelListener implements View.OnClickListener {
   final TextDialog dialog;
   final GameBrowserActivity activity;

   DialogCancelListener(GameBrowserActivity activity, TextDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.cancel();
   }
}
