/*
 * Handler on the given looper that passes each message's what value to the reader menu
 * controller's updateBrightness through the countdown task's activity; null messages are ignored.
 */
package com.tallatix.android.view.reader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReaderHandler extends Handler {
    final BookActivity.CountdownTask task;

    ReaderHandler(BookActivity.CountdownTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message message) {
        if (message != null) {
            this.task.bookActivity.readerMenuController.updateBrightness(message.what);
            super.handleMessage(message);
        }

    }
}
