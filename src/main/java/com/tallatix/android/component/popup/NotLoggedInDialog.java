/*
 * Queued action that shows a bottom sheet inviting a user who is not logged in to log in. onAction
 * inflates the layout, creates and shows a BottomDialog, clears the login-guide flag, then fills
 * in the title, message and button labels and attaches the listeners. The login button opens the
 * login screen and closes the sheet. The later button only closes the sheet. Any dismissal
 * finishes the action.
 */
package com.tallatix.android.component.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.actionqueue.Action;
import com.tallatix.android.component.actionqueue.ActionConfig;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.mitaoread.R;

/**
 * 未登录提示弹窗。
 */
public class NotLoggedInDialog extends Action<String> {
    /**
     * Package-visible so the button listeners can dismiss it.
     */
    BottomDialog dialog;

    public NotLoggedInDialog(Context context) {
        super(context, "");
    }

    @Override
    public int createId() {
        return 28672;
    }

    @Override
    public ActionConfig createConfig() {
        return null;
    }

    @Override
    public void onAction() {
        Button certainButton;
        Button cancelButton;
        TextView titleText;
        TextView contenText;
        View view = View.inflate(getMContext(), R.layout.dialog_bottom_layout, null);
        certainButton = (Button) view.findViewById(R.id.dialog_bottom_certain_btn);
        cancelButton = (Button) view.findViewById(R.id.dialog_bottom_cancel_btn);
        titleText = (TextView) view.findViewById(R.id.dialog_exit_layout_tv);
        contenText = (TextView) view.findViewById(R.id.dialog_exit_layout_cotent_txt);
        dialog = new BottomDialog(getMContext(), view, true, true, false);
        // The sheet is shown before its texts and listeners are set; all of them are applied
        // within this same call.
        dialog.show();
        AppPreferences.setAppFlagBoolean("guidToLogin", false);
        titleText.setText("亲爱的悦享用户");
        contenText.setVisibility(View.VISIBLE);
        contenText.setText("您还未登录，登录后可享受更多悦享特权，并方便找回您的信息");
        certainButton.setText("去登录");
        cancelButton.setText("以后再说");
        dialog.setOnDismissListener(new NotLoggedInDismissListener(this));
        certainButton.setOnClickListener(new NotLoggedInLoginListener(this));
        cancelButton.setOnClickListener(new NotLoggedInLaterListener(this));
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
