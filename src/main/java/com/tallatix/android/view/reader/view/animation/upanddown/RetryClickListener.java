/*
 * Retries loading from a no-network line by asking the host to show that line's chapter by number
 * and id, passing 0, true and false as the remaining arguments.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {
    final ChapterListAdapter hostAdapter;
    final Line          line;

    RetryClickListener( ChapterListAdapter adapter, Line line) {
        this.hostAdapter = adapter;
        this.line = line;
    }

    @Override
    public void onClick(View v) {
        hostAdapter.host.showChapter(line.getChapter().getChapterNum(), line.getChapter().getChapterId(), 0, true, false);
    }
}
