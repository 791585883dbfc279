/*
 * Cancel-button handler for the level-up dialog. It dismisses the dialog only when the field is
 * non-null, because the reward callback clears that field after a successful claim.
 */
package com.tallatix.android.component.popup;

import android.view.View;

/**
 * 点击取消关闭
 */
class LevelUpCancelListener implements View.OnClickListener {
    final LevelUpDialog owner;

    LevelUpCancelListener(LevelUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
