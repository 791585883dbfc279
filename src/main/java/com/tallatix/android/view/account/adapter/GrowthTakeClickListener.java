/*
 * Sends a reward claim for one growth level when its button is tapped, with GrowthTakeCallback
 * handling the reply. Taps within 500 ms of the previous accepted tap are dropped, and the
 * adapter's requesting flag lets only one claim be in flight across all rows.
 */
package com.tallatix.android.view.account.adapter;

import android.view.View;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.RankGrowthTake;
import com.tallatix.android.model.json.result.RankGrowthResultInfo;

/**
 * @ClassName: com.tallatix.android.view.account.adapter.GrowthTakeClickListener
 */
class GrowthTakeClickListener implements View.OnClickListener{

    final RankGrowthAdapter adapter;
    final Integer level;
    final RankGrowthResultInfo info;
    final RankGrowthAdapter.RankGrowthViewHolder holder;

    GrowthTakeClickListener(RankGrowthAdapter adapter,
                            Integer level,
                            RankGrowthResultInfo info,
                            RankGrowthAdapter.RankGrowthViewHolder holder) {
        this.adapter = adapter;
        this.level = level;
        this.info = info;
        this.holder = holder;
    }

    /**
     * 领取成长值
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        long currentTime = AppUtils2.getCurrentTimeMillis();
        // lastClickTime lives on the adapter, so the window covers every row: with a last tap at
        // 1000 ms, a tap at 1300 is ignored and one at 1600 proceeds.
        if (currentTime - adapter.lastClickTime < 500) {
            return;
        }

        adapter.lastClickTime = currentTime;
        // The event is reported for every accepted tap, even when a claim is already pending.
        AnalyticsEvents.reportEvent("grade_lv_get");

        if (!adapter.requesting) {
            // Set before posting; only GrowthTakeCallback clears it again.
            adapter.requesting = true;
            RankGrowthTake rankGrowthTake = new RankGrowthTake();
            rankGrowthTake.setLevel(level);
            new UserActions().postBeen(new GrowthTakeCallback(this), rankGrowthTake, adapter.activity, null, false, false, false, true, true);
        }
    }

}
