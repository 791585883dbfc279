/*
 * Dismisses the font settings refresh dialog, then posts DelayedFontApplyTask on statusView to
 * reload fonts 500 ms later.
 */
package com.tallatix.android.view.reader;

import android.view.View;

class DismissAndDelayListener implements View.OnClickListener {
    
    final BookSettingFontActivity activity;
    
    DismissAndDelayListener(BookSettingFontActivity instance) {
        this.activity = instance;
    }
    
    public void onClick(View v) {
        activity.refreshDialog.dismiss();
        activity.statusView.postDelayed(new DelayedFontApplyTask(this), 500);
    }
}
