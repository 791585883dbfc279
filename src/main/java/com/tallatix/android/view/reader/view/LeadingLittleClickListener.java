/*
 * Applies the little line spacing, stored as value 3, when its button is tapped. It marks the
 * per-user reading-setting task done and sets the shared pendingRestore flag, so closing the panel
 * or menu redraws once more. It logs the tap to Umeng and the behavior logger, then selects this
 * button and clears the other three. Last, it writes 3 to both the activity settings and
 * preferences, hands the settings to the renderer and refreshes the page.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.BehaviorLogger;
import com.umeng.analytics.MobclickAgent;

class LeadingLittleClickListener implements View.OnClickListener {
    final ImageView middleButton;
    final ImageView largeButton;
    final ImageView defaultButton;
    final FontMenuClickListener fontMenuListener;

    LeadingLittleClickListener(FontMenuClickListener fontMenuListener, ImageView middleButton, ImageView largeButton, ImageView defaultButton) {
        this.fontMenuListener = fontMenuListener;
        this.middleButton = middleButton;
        this.largeButton = largeButton;
        this.defaultButton = defaultButton;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("task_readsetting"), Boolean.valueOf(true));
        ReadMenuController.pendingRestore = true;
        MobclickAgent.onEvent(ApplicationData.instance, "reader_menu_type_leadinglittle");
        BehaviorLogger.INSTANCE.log("reader_menu_type_leadinglittle", false);
        v.setSelected(true);
        this.middleButton.setSelected(false);
        this.largeButton.setSelected(false);
        this.defaultButton.setSelected(false);
        // The font panel maps value 3 to the linespace0 button the next time it is built.
        this.fontMenuListener.readerView.bookActivity.getSettings().setLineSpace(3);
        AppPreferences.setLineSpace(3);
        this.fontMenuListener.readerView.bookActivity.getBookRenderer().applySettings(this.fontMenuListener.readerView.bookActivity.getSettings());
        this.fontMenuListener.readerView.bookActivity.refreshPage(true);
    }
}
