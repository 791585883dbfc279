/*
 * Handles the listen-to-book menu button. Text-to-speech starts, and the plugin manager is asked
 * for plugin info, only when the system is new enough, the book is marked readable and the chapter
 * is not special. Each other case shows a matching toast instead. The menu is dismissed in every
 * case.
 */
package com.tallatix.android.view.reader.view;

import android.os.Build;
import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.TtsPluginManager;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.mitaoread.R;

/**
 * 听书点击监听器
 */
class ListenBookClickListener implements View.OnClickListener {

    final ReadMenuController holder;

    ListenBookClickListener(ReadMenuController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("reader_menu_reading");
        // Build.VERSION.SDK is the API level as a string, and it must be above 10.
        if (Integer.parseInt(Build.VERSION.SDK) > 10) {
            // getCanRead must equal exactly 1. Any other value shows the unsupported-book toast.
            if (holder.bookActivity.getReaderController().getBookInfo().getCanRead() == 1) {
                if (holder.isSpecialChapter())
                    AppUtils2.showToast(AppUtils2.getString(R.string.book_order_read_toast), false);
                else {
                    holder.bookActivity.startTtsIfAllowed();
                    TtsPluginManager.getInstance().requestPluginInfo();
                }
            } else {
                AppUtils2.showToast("亲，本书暂时不支持听书哦！", true);
            }
        } else {
            AppUtils2.showToast("您的系统版本低，暂时不支持听书。", true);
        }
        holder.dismissMenu(true);
    }
}
