/*
 * Runnable that redraws the font list by notifying the activity's adapter of a data change, and
 * does nothing if the adapter does not exist yet.
 */
package com.tallatix.android.view.reader;

class FontListRefresher implements Runnable {
    final BookSettingFontActivity activity;

    FontListRefresher(BookSettingFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.fontAdapter != null) {
            this.activity.fontAdapter.notifyDataSetChanged();
        }

    }
}
