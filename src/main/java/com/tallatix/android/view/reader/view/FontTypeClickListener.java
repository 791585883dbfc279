/*
 * Click handler for the font-type entry. It marks the read-setting task done, logs an analytics
 * event and starts BookSettingFontActivity. Unlike the settings handler, it leaves the menu and
 * popup as they are.
 */
package com.tallatix.android.view.reader.view;

import android.content.Intent;
import android.view.View;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.reader.BookSettingFontActivity;

class FontTypeClickListener implements View.OnClickListener {
    FontTypeClickListener(FontMenuClickListener binding) {
        this.owner = binding;
    }

    final FontMenuClickListener owner;

    @Override
    public void onClick(View v) {
        AppPreferences.setTaduTaskBoolean(AppPreferences.buildUserKey("task_readsetting"), true);
        AnalyticsEvents.reportEvent("reader_menu_type_changetype");
        Intent intent = new Intent(owner.readerView.bookActivity, BookSettingFontActivity.class);
        owner.readerView.bookActivity.startActivity(intent);
    }
}
