/*
 * Runs reader menu actions posted to the controller's handler. Message 2 shows the menu popup at
 * the bottom of the content area. Message 3 exits the reader, first showing an exit dialog when
 * the book is not on the shelf. Message 4 toggles the bookmark. It reads and replaces the
 * controller's menuPopup and menuDialog fields, and with the no-argument Handler constructor it
 * runs on the Looper of the thread that created it.
 */
package com.tallatix.android.view.reader.view;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

/**
 * 菜单消息处理器
 */
class MenuMessageHandler extends Handler {

    final ReadMenuController holder;

    MenuMessageHandler(ReadMenuController holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // A showing popup is dismissed and dropped before a new one is built from tipView,
                // and an open menuDialog is closed too.
                if (holder.menuPopup != null && holder.menuPopup.isShowing()) {
                    holder.menuPopup.dismiss();
                    holder.menuPopup = null;
                }

                holder.menuPopup = new PopupWindow(holder.tipView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (holder.menuDialog != null) {
                    holder.menuDialog.dismiss();
                    holder.menuDialog = null;
                }
                // Not focusable, so key events keep going to the activity window.
                holder.menuPopup.setFocusable(false);
                // When the popup closes, full-screen mode is applied again according to the
                // status-bar setting, unless the activity is finishing.
                holder.menuPopup.setOnDismissListener(() -> {
                    if (holder.bookActivity != null && !holder.bookActivity.isFinishing()) {
                        AppUtils2.setFullScreen(holder.bookActivity,
                                holder.bookActivity.getSettings().isStatebar());
                    }
                });
                holder.menuPopup.setAnimationStyle(R.style.menubar_top_anim);
                holder.menuPopup.showAtLocation(holder.bookActivity.contentContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    holder.menuPopup.update();
                }
                break;
            case 3:
                // A book that is not on the shelf goes through showExitDialog instead of exiting
                // directly.
                if (!holder.bookActivity.isInBookshelf()) {
                    holder.showExitDialog(holder.bookActivity);
                } else {
                    holder.bookActivity.exitReader();
                }
                break;
            case 4:
                holder.toggleBookmark();
                break;
            default:
                break;
        }
    }
}
