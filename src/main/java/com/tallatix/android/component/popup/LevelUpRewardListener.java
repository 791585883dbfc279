/*
 * Click handler for the level-up reward button that sends the claim request. It keeps the views
 * the reply handler needs, plus a requesting flag. A tap while a request is pending does nothing.
 * Otherwise it reports an analytics event, shows progress and a loading label, and posts a
 * RankGrowthTake carrying the level, with LevelUpRewardCallback as the reply handler.
 */
package com.tallatix.android.component.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.RankGrowthTake;

/**
 * 领取奖励。
 */
class LevelUpRewardListener implements View.OnClickListener {
    final LevelUpDialog owner;
    final View progressView;
    final TextView contentText;
    final int level;
    final View rewardLayout;
    final View failView;
    final TextView levelMessage;
    /**
     * Set before the request goes out; only the callback's no-reply branch resets it.
     */
    boolean requesting;

    LevelUpRewardListener(LevelUpDialog owner, View progressView, TextView contentText, int level, View rewardLayout, View failView, TextView levelMessage) {
        this.owner = owner;
        this.progressView = progressView;
        this.contentText = contentText;
        this.level = level;
        this.rewardLayout = rewardLayout;
        this.failView = failView;
        this.levelMessage = levelMessage;
    }

    @Override
    public void onClick(View v) {
        if (!requesting) {
            AnalyticsEvents.reportEvent("levelup_GetRewards");
            requesting = true;
            //领取奖励
            progressView.setVisibility(View.VISIBLE);
            contentText.setText("领取中...");
            RankGrowthTake growthTake = new RankGrowthTake();
            growthTake.setLevel(level);
            UserActions actions = new UserActions();
            // The owner's context is cast to Activity, so this action must be created with an
            // Activity context.
            actions.postBeen(new LevelUpRewardCallback(this), growthTake, (Activity) owner.getMContext(), null, false, false, false, true, true);
        }
    }
}
