/*
 * Handles the response of the VIP level request for RankVipFragment. Anything other than a
 * RankVipFourValue with data and code 100 switches the fragment to its failed state. Success
 * starts the VIP list request and fills the header widgets. It writes directly to the fragment's
 * package-visible views, so those views must already be bound.
 */
package com.tallatix.android.view.account.task;

import android.graphics.Color;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankVipFourValue;
import com.tallatix.android.model.json.result.RankVipFourValueResult;
import com.tallatix.mitaoread.R;

class RankVipFourValueCallback implements CallBackInterface {

    final RankVipFragment fragment;

    RankVipFourValueCallback(RankVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object callBack(Object o) {
        if (!(o instanceof RankVipFourValue)) {
            // State 0 is the fragment's STATE_FAILED.
            fragment.showState(0);
        } else {
            RankVipFourValue rankVipFourValue = (RankVipFourValue) o;
            if (!(rankVipFourValue != null && rankVipFourValue.getData() != null
                    && rankVipFourValue.getCode() == 100)) {
                fragment.showState(0);
            } else {
                // The list request starts before the header is filled; both happen on the same
                // response.
                fragment.loadRankVip();

                RankVipFourValueResult data = rankVipFourValue.getData();
                Integer vipLevel = data.getVipLevel();
                fragment.currentVipText.setText("当前等级：VIP" + vipLevel);
                // Level 0 has its own crown image, and every other level shares one.
                if (vipLevel == 0) {
                    fragment.crownImage.setImageResource(R.drawable.rank_fragment_vip_crown0);
                } else {
                    fragment.crownImage.setImageResource(R.drawable.rank_fragment_vip_crown_other);
                }
                Integer nextVipLevel = data.getNextLevel();
                Integer vipScore = data.getDiffEmpiricValue();
                Integer nextVipScore = data.getNextEmpiricValue();
                // When the score is below the next threshold and the next level is higher, the
                // range runs from the current level to the next, in grey. Otherwise it runs from
                // the level below to the current one, with the target shown in the highlight
                // colour.
                if (vipScore < nextVipScore && vipLevel < nextVipLevel) {
                    fragment.curRankText.setText("VIP" + vipLevel);
                    fragment.nextRankText.setText("VIP" + nextVipLevel);
                    fragment.nextRankText.setTextColor(Color.parseColor("#a8acb0"));
                } else {
                    fragment.curRankText.setText("VIP" + (vipLevel - 1));
                    fragment.nextRankText.setText("VIP" + vipLevel);
                    fragment.nextRankText.setTextColor(Color.parseColor("#f35170"));
                }
                fragment.progressText.setText(vipScore + "/" + nextVipScore);
                // Progress
                if (nextVipScore != 0 && vipScore <= nextVipScore) {
                    // Float division gives the fraction: for example, 30 of 120 is 0.25, shown as
                    // 25. A zero target with a zero score leaves the bar unchanged, and a score
                    // above the target fills it to 100.
                    float percent = (float) vipScore / (float) nextVipScore;
                    fragment.progressBar.setProgress((int) (percent * 100));
                } else if (vipScore > nextVipScore) {
                    fragment.progressBar.setProgress(100);
                }
            }
        }
        return null;
    }

}
