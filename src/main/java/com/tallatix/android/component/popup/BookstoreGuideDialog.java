/*
 * Queued action that shows the bookstore guide as a full-screen dialog. onAction inflates the page
 * and attaches a tap listener that closes the dialog and posts an event. It builds the dialog on
 * first use, shows it, and records a versioned flag saying the guide was shown. Closing the dialog
 * reports completion through the dismiss listener.
 */
package com.tallatix.android.component.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.actionqueue.Action;
import com.tallatix.android.component.actionqueue.ActionConfig;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.mitaoread.R;

/**
 * 书城引导。
 */
public class BookstoreGuideDialog extends Action<String> {
    /**
     * Package-visible so the click listener can check whether it is showing and dismiss it.
     */
    BaseDialog dialog;
    private ImageView stepImage;

    public BookstoreGuideDialog(Context context, String s) {
        super(context, s);
    }

    @Override
    public int createId() {
        return 4096;
    }

    @Override
    public ActionConfig createConfig() {
        return null;
    }

    @Override
    public void onAction() {
        View view = View.inflate(getMContext(), R.layout.dialog_bookstore_guide_page, null);
        stepImage = (ImageView) view.findViewById(R.id.step_1);

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.root_view);
        relativeLayout.setOnClickListener(new BookstoreGuideClickListener(this));
        // The dialog is built only while this field is still null; a later onAction call re-shows
        // the existing dialog with the content view it was given first.
        if (dialog == null) {
            dialog = new BaseDialog(getMContext(), R.style.dialog_full_screen);
            dialog.setCustomView(view);
            dialog.setOnDismissListener(new BookstoreGuideDismissListener(this));
        }
        dialog.show();
        AppPreferences.setAppFlagBoolean("isShowBookStoreGuide_v5_00", true);
    }

    // 左边距设为屏幕宽度的六分之一减去 8dp
    private void adjustStepMargin(ImageView stepImage) {
        int width = AppUtils2.getAppScreenWidth();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) stepImage.getLayoutParams();
        int leftThirdIndexOffset = width / 6 - AppUtils2.dpToPx(8.0F);
        lp.leftMargin = leftThirdIndexOffset;
    }

    /**
     * Closes the dialog only when it exists and is still showing.
     */
    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
