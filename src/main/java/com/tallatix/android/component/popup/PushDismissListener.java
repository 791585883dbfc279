/*
 * Dismiss listener for the push-enable popup: whenever its dialog closes, this tells the owning
 * action's listener that the action has finished.
 */
package com.tallatix.android.component.popup;

import android.content.DialogInterface;

/**
 * 消息消失监听器。
 */
class PushDismissListener implements DialogInterface.OnDismissListener {
    final PushEnablePopup owner;

    PushDismissListener(PushEnablePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.getListener().onActionFinish();
    }
}
