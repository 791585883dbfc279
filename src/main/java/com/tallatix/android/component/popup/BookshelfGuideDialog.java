/*
 * Queued action that shows the bookshelf guide as a full-screen dialog, with a tip image chosen by
 * a first-install flag. A tap anywhere on the root layout cancels the dialog and posts an event
 * string on the default EventBus. Closing the dialog in any way reports completion to the action's
 * listener. After showing the dialog, it records that the guide was displayed.
 */
package com.tallatix.android.component.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.actionqueue.Action;
import com.tallatix.android.component.actionqueue.ActionConfig;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 书架引导弹窗。
 */
public class BookshelfGuideDialog extends Action<String> {
    private BaseDialog dialog;

    public BookshelfGuideDialog(Context context, String s) {
        super(context, s);
    }

    @Override
    public int createId() {
        return 12288;
    }

    @Override
    public ActionConfig createConfig() {
        return null;
    }

    @Override
    public void onAction() {
        View view = View.inflate(getMContext(), R.layout.dialog_bookshelf_guide_page, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_tip);
        // A set first-install flag picks the new-user image; when the flag is absent, the default
        // false selects the old-user image.
        if (AppPreferences.getAppFlagBoolean("IS_FIRST_INSTALLED", false)) {
            imageView.setImageResource(R.drawable.guide_bookshelf_new_user);
        } else {
            imageView.setImageResource(R.drawable.guide_bookshelf_old_user);
        }
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.root_view);
        // The lambda reads the dialog field at click time, so assigning it below is soon enough.
        // Cancel is skipped when the dialog is null or already closed, but the event is posted on
        // every tap.
        relativeLayout.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            EventBus.getDefault().post("execute_check_old_user_method");
        });
        dialog = new BaseDialog(getMContext(), R.style.dialog_full_screen);
        dialog.setOnDismissListener(dialogInterface -> getListener().onActionFinish());
        dialog.setCustomView(view);
        dialog.show();
        AppPreferences.setAppFlagBoolean("isShowBookShelfGuide", true);
    }


    @Override
    public void onDestroy() {

    }
}
