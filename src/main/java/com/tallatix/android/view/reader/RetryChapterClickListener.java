package com.tallatix.android.view.reader;

import android.view.View;

import com.google.b.a.a.a.a.a_2;

class RetryChapterClickListener implements View.OnClickListener {
    final BookActivity activity;

    RetryChapterClickListener(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            this.activity.openChapterByNum(this.activity.readerController.getCurrentChapter().getChapterNum(), "", 0, false, false);
        } catch (Exception e) {
            a_2.b(e);
        }

    }
}
