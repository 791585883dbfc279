/*
 * Applies the default line spacing, stored as 0, when its button is tapped. It marks the
 * reading-setting task done for the current user and flags a pending redraw. It makes this the
 * only selected spacing button and saves 0 to both the activity settings and preferences. It then
 * redraws. Unlike the other three spacing listeners, it sends no analytics.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;

import com.tallatix.android.common.util.AppPreferences;

class LeadingDefaultClickListener implements View.OnClickListener {
    final ImageView littleButton;
    final ImageView middleButton;
    final ImageView largeButton;
    final FontMenuClickListener fontMenuListener;

    LeadingDefaultClickListener(FontMenuClickListener fontMenuListener, ImageView littleButton, ImageView middleButton, ImageView largeButton) {
        this.fontMenuListener = fontMenuListener;
        this.littleButton = littleButton;
        this.middleButton = middleButton;
        this.largeButton = largeButton;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("task_readsetting"), Boolean.valueOf(true));
        // pendingRestore is static, so every controller shares it. The popup close handler or the
        // menu dismiss handler clears it, whichever runs first.
        ReadMenuController.pendingRestore = true;
        v.setSelected(true);
        this.littleButton.setSelected(false);
        this.middleButton.setSelected(false);
        this.largeButton.setSelected(false);
        this.fontMenuListener.readerView.bookActivity.getSettings().setLineSpace(0);
        AppPreferences.setLineSpace(0);
        // The settings reach the renderer before the refresh, so the redraw uses the new spacing.
        this.fontMenuListener.readerView.bookActivity.getBookRenderer().applySettings(this.fontMenuListener.readerView.bookActivity.getSettings());
        this.fontMenuListener.readerView.bookActivity.refreshPage(true);
    }
}
