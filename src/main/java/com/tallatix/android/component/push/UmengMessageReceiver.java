/*
 * Umeng handler for custom messages, registered by UmengPushInit. It uses the owning task only to
 * reach the application for click tracking.
 */
package com.tallatix.android.component.push;

import android.content.Context;
import android.os.Handler;

import com.tallatix.android.common.util.AppDialogHelper;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class UmengMessageReceiver extends UmengMessageHandler {

    final UmengPushInit outer;

    UmengMessageReceiver(UmengPushInit outer) {
        this.outer = outer;
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        // new Handler() binds to the looper of the thread that calls dealWithCustomMessage, so
        // tracking and the book-update notification run later on that thread. Any exception from
        // them is caught there and not rethrown.
        new Handler().post(() -> {
            try {
                UTrack.getInstance(outer.getApplication()).trackMsgClick(msg);
                AppDialogHelper.showBookUpdateNotification(context, msg);
            } catch (Exception e) {
            }
        });
    }
}
