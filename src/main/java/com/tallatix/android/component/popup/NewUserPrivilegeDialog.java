/*
 * Queued action that opens the new-user privilege result screen instead of a dialog, passing the
 * Boolean badge as the "isfromreg" extra.
 */
package com.tallatix.android.component.popup;

import android.content.Context;
import android.content.Intent;

import com.tallatix.android.component.actionqueue.Action;
import com.tallatix.android.component.actionqueue.ActionConfig;
import com.tallatix.android.view.account.NewUserPrivilegeResultActivity;

/**
 * 新人专享入口
 */
public class NewUserPrivilegeDialog extends Action<Boolean> {
    public NewUserPrivilegeDialog(Context context, Boolean b) {
        super(context, b);
    }

    @Override
    public int createId() {
        return 32768;
    }

    /**
     * Unlike the other popups here, which return null, this one sets awaitDismiss to false; the
     * action never reports finishing on its own.
     */
    @Override
    public ActionConfig createConfig() {
        return new ActionConfig.Builder().setAwaitDismiss(false).build();
    }

    @Override
    public void onAction() {
        // This unboxes the badge, so a null Boolean would throw here.
        boolean isFromReg = getBadge();
        Intent intent = new Intent(getMContext(), NewUserPrivilegeResultActivity.class);
        intent.putExtra("isfromreg", isFromReg);
        getMContext().startActivity(intent);
    }

    @Override
    public void onDestroy() {

    }
}
