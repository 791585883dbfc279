/*
 * Saves the auto-buy checkbox state for each book: every change stores the flag under the line's
 * book id and then shows a confirmation toast.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.widget.CompoundButton;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

class AutoBuyCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ChapterListAdapter hostAdapter;
    final Line            line;

    AutoBuyCheckListener(ChapterListAdapter adapter, Line line) {
        this.hostAdapter = adapter;
        this.line = line;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean isAutoBuy) {
        // The flag is keyed by book id, so every order view of the same book reads this value the
        // next time it is bound.
        AppPreferences.setAutoPayBoolean(this.line.getBook().getBookId(), isAutoBuy);
        AppUtils2.showToast(AppUtils2.getString(R.string.book_order_autobuy_toast), false);
    }
}
