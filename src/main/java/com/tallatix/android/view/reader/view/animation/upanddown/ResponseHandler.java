/*
 * Receives purchase results posted to the adapter's handler by whole-book UserActions calls; each
 * message carries a ResponseInfo in obj.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.os.Handler;
import android.os.Message;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.mitaoread.R;

class ResponseHandler extends Handler {
    final ChapterListAdapter hostAdapter;

    ResponseHandler(ChapterListAdapter hostAdapter) {
        this.hostAdapter = hostAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        final ResponseInfo resp = (ResponseInfo) msg.obj;
        // Status 100 shows a success toast and calls the host's onFlipEnd. Status 141 only calls
        // onFlipEnd. Any other status shows the response's own message.
        switch (resp.getStatus()) {
            case 100: {
                AppUtils2.showToast(AppUtils2.getString(R.string.serial_book_buy_sucess_message), false);
                hostAdapter.host.onFlipEnd();
                break;
            }
            case 141: {
                hostAdapter.host.onFlipEnd();
                break;
            }
            default: {
                AppUtils2.showToast(resp.getMessage(), false);
                break;
            }
        }
        super.handleMessage(msg);
    }
}
