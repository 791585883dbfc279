/*
 * Tap handler for the bookstore guide page: it closes the owner's dialog if one is showing, then
 * posts an event string on the default EventBus. The post happens even when no dialog is showing.
 */
package com.tallatix.android.component.popup;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * 书城关闭按钮回调。
 */
class BookstoreGuideClickListener implements View.OnClickListener {
    final BookstoreGuideDialog owner;

    BookstoreGuideClickListener(BookstoreGuideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }

        EventBus.getDefault().post("execute_check_old_user_method");
    }
}
