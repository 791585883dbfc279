/*
 * Switches back to the system font when clicked, unless the action button is already checked: it
 * applies the font key default with the localized system font name, then reports a change with
 * index -1.
 */
package com.tallatix.android.view.reader;

import android.view.View;

import com.tallatix.mitaoread.R;

class SystemFontClickListener implements View.OnClickListener {
    final BookSettingFontActivity activity;

    SystemFontClickListener(BookSettingFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.actionButton.isChecked()) {
            this.activity.onFontApplied("default", this.activity.getString(R.string.system_font));
            this.activity.onFontChanged(true, -1);
        }

    }
}
