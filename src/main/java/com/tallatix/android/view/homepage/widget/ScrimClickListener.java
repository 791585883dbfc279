/*
 * Forwards a scrim tap to the owner's hide, which still asks the callback first.
 */
package com.tallatix.android.view.homepage.widget;

import android.view.View;

class ScrimClickListener implements View.OnClickListener {

    final BottomSheetLayout owner;

    ScrimClickListener(BottomSheetLayout widget) {
        this.owner = widget;
    }

    @Override
    public void onClick(View v) {
        owner.hide();
    }
}
