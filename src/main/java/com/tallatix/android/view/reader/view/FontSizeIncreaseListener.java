/*
 * Grows the reader font by 2 per click, up to a ceiling of 32, using the same flow as the decrease
 * handler. It is guarded by readerView.isLocked and logs to two analytics services. It then stores
 * the size in the settings and preferences, shows it in sizeText, re-applies the renderer settings
 * and refreshes the page. Finally it sets the buttons' enabled states.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.BehaviorLogger;
import com.umeng.analytics.MobclickAgent;

class FontSizeIncreaseListener implements View.OnClickListener {
    FontSizeIncreaseListener(FontMenuClickListener binding, TextView sizeTextView, ImageView increaseButton, ImageView decreaseButton) {
        this.owner = binding;
        this.sizeText = sizeTextView;
        this.increaseButton = increaseButton;
        this.decreaseButton = decreaseButton;
    }

    final FontMenuClickListener owner;
    final TextView sizeText;
    final ImageView increaseButton;
    final ImageView decreaseButton;

    @Override
    public void onClick(View v) {
        if (owner.readerView.isLocked) {
            // If locked can do nothing
            return;
        }

        // The read-setting task is marked done on every unlocked click, even one made at the
        // ceiling.
        AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("task_readsetting"), true);
        owner.readerView.isLocked = true;
        // pendingRestore is static on ReadMenuController, so every menu instance sees this flag.
        ReadMenuController.pendingRestore = true;
        MobclickAgent.onEvent(
                ApplicationData.instance,
                "reader_menu_type_addsize");
        BehaviorLogger.INSTANCE.log(
                "reader_menu_type_addsize", false);
        // Example: 28 becomes 30, still below 32, so both buttons stay enabled. 30 becomes 32,
        // which is not below 32, so the else branch stores 32 and disables increase.
        int currentSize = owner.readerView.bookActivity.getSettings().getFontSize() + 2;

        int maxFontSize = 32;
        if (currentSize < maxFontSize) {
            owner.readerView.bookActivity.getSettings().setFontSize(currentSize);
            AppPreferences.setFontSize(currentSize);
            sizeText.setText(String.valueOf(currentSize));
            owner.readerView.bookActivity.getBookRenderer().applySettings(owner.readerView.bookActivity.getSettings());
            owner.readerView.bookActivity.refreshPage(true);
            increaseButton.setEnabled(true);
            decreaseButton.setEnabled(true);
        } else {
            owner.readerView.bookActivity.getSettings().setFontSize(maxFontSize);
            AppPreferences.setFontSize(maxFontSize);
            sizeText.setText(String.valueOf(maxFontSize));
            owner.readerView.bookActivity.getBookRenderer().applySettings(owner.readerView.bookActivity.getSettings());
            owner.readerView.bookActivity.refreshPage(true);
            // At the ceiling only the decrease button stays available.
            increaseButton.setEnabled(false);
            decreaseButton.setEnabled(true);
        }
        owner.readerView.isLocked = false;
    }
}
