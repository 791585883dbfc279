/*
 * Dismiss listener for the level-up dialog: any dismissal, whether from cancel, a successful claim
 * or destroy, tells the action's listener that the action has finished.
 */
package com.tallatix.android.component.popup;

import android.content.DialogInterface;

/**
 * 等级升级消失监听器
 */
class LevelUpDismissListener implements DialogInterface.OnDismissListener {
    final LevelUpDialog owner;

    LevelUpDismissListener(LevelUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.getListener().onActionFinish();
    }
}
