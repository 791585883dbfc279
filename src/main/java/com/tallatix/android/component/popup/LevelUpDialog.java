/*
 * Queued action that shows a level-up popup for the level taken from the action's badge. onAction
 * reports a display event, inflates the layout and shows the level as "Lv.N". It hands the
 * progress, text and result views to the reward button's listener, which requests the reward and
 * updates those views. The cancel button closes the dialog, and any dismissal reports completion
 * through the dismiss listener.
 */
package com.tallatix.android.component.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.component.actionqueue.Action;
import com.tallatix.android.component.actionqueue.ActionConfig;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.mitaoread.R;

/**
 * 阅读积分 升级弹窗
 */
public class LevelUpDialog extends Action<Integer> {
    /**
     * Package-visible and reassignable: the reward callback dismisses it and sets it to null after
     * a successful claim.
     */
    BaseDialog dialog;

    public LevelUpDialog(Context context, Integer badge) {
        super(context, badge);
    }

    @Override
    public int createId() {
        return 16384;
    }

    @Override
    public ActionConfig createConfig() {
        return null;
    }

    @Override
    public void onAction() {

        TextView levelMessage;
        View failView;
        View rewardLayout;
        TextView content;
        View progressBar;
        // This unboxes the Integer badge, so a null badge would throw here.
        int level = getBadge();

        AnalyticsEvents.reportEvent("levelup_display");

        View view = View.inflate(getMContext(), R.layout.dialog_levelup, null);
        dialog = new BaseDialog(getMContext());
        dialog.setOnDismissListener(new LevelUpDismissListener(this));
        dialog.setCustomView(view);
        ((TextView) view.findViewById(R.id.tv_dialog_levelup_mylevel)).setText("Lv." + level);
        failView = view.findViewById(R.id.tv_getfaile);
        rewardLayout = view.findViewById(R.id.rl_get);
        progressBar = view.findViewById(R.id.progress);
        content = (TextView) view.findViewById(R.id.tv_content);
        levelMessage = (TextView) view.findViewById(R.id.level_msg);
        view.findViewById(R.id.cancel).setOnClickListener(new LevelUpCancelListener(this));
        view.findViewById(R.id.bt_get).setOnClickListener(new LevelUpRewardListener(this, progressBar, content, level, rewardLayout, failView, levelMessage));
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
