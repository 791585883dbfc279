/*
 * Only dismisses the font settings refresh dialog, with no font reload afterward.
 */
package com.tallatix.android.view.reader;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    
    final BookSettingFontActivity activity;
    
    DismissClickListener(BookSettingFontActivity instance) {
        this.activity = instance;
    }
    
    public void onClick(View v) {
        activity.refreshDialog.dismiss();
    }
}
