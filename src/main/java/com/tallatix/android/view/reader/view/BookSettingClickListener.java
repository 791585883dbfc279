/*
 * Click handler for the settings entry. It logs an analytics event, closes the reader's menu popup
 * and menu, then starts BookSettingActivity.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.reader.BookSettingActivity;

class BookSettingClickListener implements View.OnClickListener {
    final FontMenuClickListener owner;

    BookSettingClickListener(FontMenuClickListener binding) {
        this.owner = binding;

    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("reader_menu_setting");
        owner.readerView.dismissMenuPopup();
        owner.readerView.dismissMenu(true);
        // The book activity serves as the intent's context, so the settings screen is launched
        // from the reader's own task.
        Intent intent = new Intent(owner.readerView.bookActivity, BookSettingActivity.class);
        owner.readerView.bookActivity.startActivity(intent);
    }
}
