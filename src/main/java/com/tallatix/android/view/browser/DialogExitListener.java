/*
 * Click listener for a TextDialog button that cancels the dialog and then finishes the
 * GameBrowserActivity, closing the screen.
 */
package com.tallatix.android.view.browser;

import android.view.View;

import com.tallatix.android.view.dialog.TextDialog;

class DialogExitListener implements View.OnClickListener {
   final TextDialog dialog;
   final GameBrowserActivity activity;

   DialogExitListener(GameBrowserActivity activity, TextDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // The dialog is cancelled before finish() so it is not left showing over a finishing
      // activity.
      this.dialog.cancel();
      this.activity.finish();
   }
}
