/*
 * Starts the second or third guide ring when its delayed message arrives. Codes 2 and 3 match
 * ReadGuidePopup's MSG_WAVE2 and MSG_WAVE3, and other codes are ignored.
 */
package com.tallatix.android.view.reader;

import android.os.Handler;
import android.os.Message;

class WaveHandler extends Handler {

    final ReadGuidePopup popup;

    WaveHandler(ReadGuidePopup instance) {
        this.popup = instance;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x2:
                popup.wave2Icon.startAnimation(popup.wave2Animation);
                break;
            case 0x3:
                popup.wave3Icon.startAnimation(popup.wave3Animation);
                break;
        }
    }
}
