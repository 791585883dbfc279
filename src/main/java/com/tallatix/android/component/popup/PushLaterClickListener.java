/*
 * Handler for the "later" button of the push-enable prompt: it reports an analytics event and
 * cancels the TextDialog it was given, which it holds directly rather than reading it from the
 * owner.
 */
package com.tallatix.android.component.popup;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.dialog.TextDialog;

/**
 * 以后再说按钮点击。
 */
class PushLaterClickListener implements View.OnClickListener {
    final PushEnablePopup owner;
    final TextDialog dialog;

    PushLaterClickListener(PushEnablePopup owner, TextDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("EnablePush_Popup_later");
        dialog.cancel();
    }
}
