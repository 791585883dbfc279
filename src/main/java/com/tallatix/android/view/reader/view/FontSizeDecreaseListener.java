/*
 * Shrinks the reader font by 2 per click, down to a floor of 13. While it runs it holds
 * readerView.isLocked so overlapping clicks return early. It also marks the read-setting task done
 * and sets the static ReadMenuController.pendingRestore. The new size is written to the settings
 * and preferences, shown in sizeText and pushed to the renderer before the page is refreshed.
 * Finally the two buttons' enabled states are updated.
 */
package com.tallatix.android.view.reader.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;

// 字体大小减小监听

class FontSizeDecreaseListener implements View.OnClickListener {
    FontSizeDecreaseListener(FontMenuClickListener binding, TextView sizeTextView, ImageView increaseButton, ImageView decreaseButton) {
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
        // isLocked is shared with FontSizeIncreaseListener, so neither handler runs while the
        // other holds it.
        if (owner.readerView.isLocked) {
            return;
        }

        AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("task_readsetting"), true);
        owner.readerView.isLocked = true;
        ReadMenuController.pendingRestore = true;
        AnalyticsEvents.reportEvent("reader_menu_type_cutssize");

        // Example: 18 becomes 16, which is above 13, so the first branch stores it with both
        // buttons enabled. 15 becomes 13, which is not above 13, so the else branch stores 13 and
        // disables decrease.
        int currentFontSize = owner.readerView.bookActivity.getSettings().getFontSize() - 2;

        int minFontSize = 13;
        if (currentFontSize > minFontSize) {
            owner.readerView.bookActivity.getSettings().setFontSize(currentFontSize);
            AppPreferences.setFontSize(currentFontSize);
            sizeText.setText(String.valueOf(currentFontSize));
            owner.readerView.bookActivity.getBookRenderer().applySettings(owner.readerView.bookActivity.getSettings());
            owner.readerView.bookActivity.refreshPage(true);
            increaseButton.setEnabled(true);
            decreaseButton.setEnabled(true);
        } else {
            owner.readerView.bookActivity.getSettings().setFontSize(minFontSize);
            AppPreferences.setFontSize(minFontSize);
            sizeText.setText(String.valueOf(minFontSize));
            owner.readerView.bookActivity.getBookRenderer().applySettings(owner.readerView.bookActivity.getSettings());
            owner.readerView.bookActivity.refreshPage(true);
            increaseButton.setEnabled(true);
            decreaseButton.setEnabled(false);
        }
        // Releasing the lock here lets the next size click through.
        owner.readerView.isLocked = false;
    }
}
