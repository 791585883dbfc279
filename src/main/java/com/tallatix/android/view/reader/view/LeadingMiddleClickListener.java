/*
 * Applies the middle line spacing, stored as value 2, when its button is tapped. It marks the
 * per-user reading-setting task done and sets the shared pendingRestore flag, so closing the panel
 * or menu redraws once more. It logs the tap to Umeng and the behavior logger, then selects this
 * button and clears the other three. Last, it writes 2 to both the activity settings and
 * preferences, hands the settings to the renderer and refreshes the page.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.BehaviorLogger;
import com.umeng.analytics.MobclickAgent;

class LeadingMiddleClickListener implements View.OnClickListener {
    final ImageView littleButton;
    final ImageView largeButton;
    final ImageView defaultButton;
    final FontMenuClickListener fontMenuListener;

    LeadingMiddleClickListener(FontMenuClickListener fontMenuListener, ImageView littleButton, ImageView largeButton, ImageView defaultButton) {
        this.fontMenuListener = fontMenuListener;
        this.littleButton = littleButton;
        this.largeButton = largeButton;
        this.defaultButton = defaultButton;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("task_readsetting"), Boolean.valueOf(true));
        ReadMenuController.pendingRestore = true;
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_leadingmiddle");
        BehaviorLogger.INSTANCE.log("reader_menu_type_leadingmiddle", false);
        v.setSelected(true);
        this.littleButton.setSelected(false);
        this.largeButton.setSelected(false);
        this.defaultButton.setSelected(false);
        // The font panel maps value 2 to the linespace1 button the next time it is built.
        this.fontMenuListener.readerView.bookActivity.getSettings().setLineSpace(2);
        AppPreferences.setLineSpace(2);
        this.fontMenuListener.readerView.bookActivity.getBookRenderer().applySettings(this.fontMenuListener.readerView.bookActivity.getSettings());
        this.fontMenuListener.readerView.bookActivity.refreshPage(true);
    }
}
