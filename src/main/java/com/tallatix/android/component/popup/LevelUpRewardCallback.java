/*
 * Handles the server reply to a level-up reward claim started by LevelUpRewardListener. A
 * RankGrowthTake with code 100 and data opens the reward-detail dialog, closes the level-up dialog
 * and writes the new level into the cached user info. Code 100 without data, or any other code,
 * replaces the reward layout with the failure view and message. Any other reply, null included,
 * hides the progress view, restores the button text, shows a network toast and clears the
 * requesting flag so the user can tap again.
 */
package com.tallatix.android.component.popup;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowthTake;
import com.tallatix.android.model.json.UserInfoModel;

import java.util.List;

/**
 * 领取奖励网络回调。
 */
class LevelUpRewardCallback implements CallBackInterface {
    final LevelUpRewardListener request;

    LevelUpRewardCallback(LevelUpRewardListener request) {
        this.request = request;
    }

    @Override
    public Object callBack(Object object) {
        if (object != null && object instanceof RankGrowthTake) {
            RankGrowthTake growthTake = (RankGrowthTake) object;
            switch (growthTake.getCode()) {
                case 100:
                    if (growthTake.getData() != null) {
                        List<BookInfo> bookInfos = growthTake.getData().getBooks();
                        String name = growthTake.getData().getName();
                        AppDialogHelper.showGrowthRewardDialog((Activity) this.request.owner.getMContext(), bookInfos, name, growthTake.getData().getTadou(), growthTake.getData().getScore(), this.request.level);
                        // Dismissing goes through the dialog's dismiss listener, which finishes
                        // the action; nulling the field afterwards makes the cancel listener's
                        // null check skip it.
                        this.request.owner.dialog.dismiss();
                        this.request.owner.dialog = null;
                        //修改缓存
                        UserInfoModel userInfoModel = FileUtil.readObject(AppConstants.CACHE_DIR, "user_info_tag", UserInfoModel.class);
                        if (userInfoModel != null) {
                            userInfoModel.setGrowUpLev(this.request.level);
                            FileUtil.saveObject(userInfoModel, AppConstants.CACHE_DIR, "user_info_tag");
                        }

                    } else {
                        this.request.rewardLayout.setVisibility(View.GONE);
                        this.request.failView.setVisibility(View.VISIBLE);
                        this.request.levelMessage.setText("别着急，奖励可在“个人中心-我的等级”页面中领取哦！");
                    }

                    break;
                default:
                    // Only code 100 counts as success. The requesting flag stays set here, so the
                    // button cannot start another request.
                    this.request.rewardLayout.setVisibility(View.GONE);
                    this.request.failView.setVisibility(View.VISIBLE);
                    this.request.levelMessage.setText("别着急，奖励可在“个人中心-我的等级”页面中领取哦！");
                    break;

            }
        } else {
            this.request.progressView.setVisibility(View.GONE);
            this.request.contentText.setText("领取等级奖励");
            AppUtils2.showCenterToast("网络异常，请连接网络后重试", false);
            this.request.requesting = false;
        }
        return null;
    }
}
