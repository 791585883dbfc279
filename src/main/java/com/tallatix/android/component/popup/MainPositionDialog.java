/*
 * Queued action that asks which main screen the app should open on, bookshelf or bookstore.
 * onAction builds a non-cancelable dialog, pre-checks the radio button for the stored choice, and
 * wires the check, confirm and cancel listeners. The choice is saved as soon as it changes, and
 * any dismissal finishes the action.
 */
package com.tallatix.android.component.popup;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.actionqueue.Action;
import com.tallatix.android.component.actionqueue.ActionConfig;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.mitaoread.R;

/**
 * description：我要怎么退出
 */
public class MainPositionDialog extends Action<String> {
    BaseDialog dialog;

    public MainPositionDialog(Context context) {
        super(context, "");
    }

    @Override
    public int createId() {
        // 我要怎么退出的弹窗。
        return 24576;
    }

    @Override
    public ActionConfig createConfig() {
        return null;
    }

    @Override
    public void onAction() {
        dialog = new BaseDialog(getMContext());
        View view = View.inflate(getMContext(), R.layout.dialog_chose_mainposition, null);

        dialog.setCustomView(view);
        // Not cancelable, so the user must leave through the confirm or cancel button.
        dialog.setCancelable(false);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        // With no stored value, the default 1 checks the bookstore option; a value other than 0 or
        // 1 checks neither option.
        switch (AppPreferences.getAppFlagIntAlt("themainposition", 1)) {
            case 0:
                radioGroup.check(R.id.radio_bookshelf);
                break;
            case 1:
                radioGroup.check(R.id.radio_bookstore);
                break;
        }
        // Registered after the initial check, so pre-selecting the stored option does not rewrite
        // the preference.
        radioGroup.setOnCheckedChangeListener(new MainPositionCheckListener(this));
        view.findViewById(R.id.confirm).setOnClickListener(new MainPositionConfirmListener(this));
        view.findViewById(R.id.cancle).setOnClickListener(new MainPositionCancelListener(this));
        dialog.setOnDismissListener(new MainPositionDismissListener(this));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
