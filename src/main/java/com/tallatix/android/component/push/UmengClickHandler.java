/*
 * Umeng notification click handler created by UmengPushInit. For custom-action notifications it
 * passes the message's custom payload and the click context to AppDialogHelper.launchFromAction.
 */
package com.tallatix.android.component.push;

import android.content.Context;

import com.tallatix.android.common.util.AppDialogHelper;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class UmengClickHandler extends UmengNotificationClickHandler {

    final UmengPushInit outer;

    UmengClickHandler(UmengPushInit outer) {
        this.outer = outer;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        AppDialogHelper.launchFromAction(context, msg.custom);
    }
}
