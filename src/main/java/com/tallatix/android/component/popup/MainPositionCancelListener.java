/*
 * Handler for the "later" button of the main-position dialog: it reports a cancel analytics event
 * and dismisses the dialog. Any radio choice already saved to preferences stays saved.
 */
package com.tallatix.android.component.popup;

import android.view.View;

import com.tallatix.android.component.behavior.AnalyticsEvents;

/**
 * 取消按钮，抑或者说下次再说点击方法。
 */
class MainPositionCancelListener implements View.OnClickListener {
    final MainPositionDialog owner;

    MainPositionCancelListener(MainPositionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.reportEvent("Exitpopup_cancel");
        owner.dialog.dismiss();
    }
}
