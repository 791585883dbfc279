/*
 * Dismiss listener for the main-position dialog: after confirm, cancel or destroy closes it, this
 * tells the action's listener that the action has finished.
 */
package com.tallatix.android.component.popup;

import android.content.DialogInterface;

/**
 * 消失监听
 */
class MainPositionDismissListener implements DialogInterface.OnDismissListener {
    final MainPositionDialog owner;

    MainPositionDismissListener(MainPositionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.getListener().onActionFinish();
    }
}
