/*
 * Queued action that shows the book-bar guide as a full-screen dialog. onAction inflates the
 * layout, puts a click-to-close listener on its root layout, and adds a dismiss listener that
 * reports completion to the action's listener. It then shows the dialog and writes a preference
 * flag. The dialog field is package-visible so that both helper listeners can reach it.
 */
package com.tallatix.android.component.popup;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.actionqueue.Action;
import com.tallatix.android.component.actionqueue.ActionConfig;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.mitaoread.R;

/**
 * 书吧引导弹窗。
 */
public class BookBarGuideDialog extends Action<String> {
    BaseDialog dialog;

    public BookBarGuideDialog(Context context, String s) {
        super(context, s);
    }

    @Override
    public int createId() {
        return 8192;
    }

    @Override
    public ActionConfig createConfig() {
        return null;
    }

    @Override
    public void onAction() {
        View view = View.inflate(getMContext(), R.layout.dialog_bookbar_guide_page, null);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.book_bar_guild);
        relativeLayout.setOnClickListener(new BookBarGuideClickListener(this));

        dialog = new BaseDialog(getMContext(), R.style.dialog_full_screen);
        dialog.setOnDismissListener(new BookBarGuideDismissListener(this));
        dialog.setCustomView(view);
        dialog.show();

        // The flag is written as false once the guide has been shown.
        AppPreferences.setAppFlagBoolean("isShowBookBarGuideKey", false);
    }

    /**
     * Closes the dialog only when onAction has created it and it is still showing.
     */
    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
