/*
 * Handles the server reply to a growth level reward claim started by GrowthTakeClickListener. On
 * success it shows the reward dialog, stores the adapter's current level into the cached user
 * info, marks the row claimed and redraws the list; any other reply shows a failure dialog. Every
 * branch clears the adapter's requesting flag so a later claim can be sent.
 */
package com.tallatix.android.view.account.adapter;

import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowthTake;
import com.tallatix.android.model.json.UserInfoModel;

import java.util.List;

/**
 * @ClassName: com.tallatix.android.view.account.adapter.GrowthTakeCallback
 */

class GrowthTakeCallback
        implements CallBackInterface {

    final GrowthTakeClickListener listener;

    GrowthTakeCallback(GrowthTakeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object callBack(Object result) {
        // A reply that is not a RankGrowthTake, including null, counts as a failure.
        if (!(result instanceof RankGrowthTake)) {
            listener.adapter.requesting = false;
            AppDialogHelper.showGrowthGiftFailedDialog(listener.adapter.activity);
        } else {
            RankGrowthTake rankGrowthTake = (RankGrowthTake) result;
            // Success needs code 100 and a data payload; anything else falls to the failure dialog
            // below.
            if (rankGrowthTake != null && rankGrowthTake.getCode() == 100 && rankGrowthTake.getData() != null) {
                listener.adapter.requesting = false;
                List<BookInfo> books = rankGrowthTake.getData().getBooks();
                String vipInfo = rankGrowthTake.getData().getName();
                AppDialogHelper.showGrowthGiftDialog(listener.adapter.activity, listener.info, books, vipInfo);

                // Reads the cached user info, sets its level to the adapter's currentLevel and
                // writes it back under the same key; if nothing is cached this step is skipped.
                UserInfoModel userInfoModel = FileUtil.readObject(AppConstants.CACHE_DIR, "user_info_tag", UserInfoModel.class);
                if (userInfoModel != null) {
                    userInfoModel.setGrowUpLev(listener.adapter.currentLevel);
                    FileUtil.saveObject(userInfoModel, AppConstants.CACHE_DIR, "user_info_tag");
                }

                listener.holder.actionButton.setText("已领取");
                listener.adapter.applyLevelColors(1, listener.holder.tadouGiftIcon, listener.holder.tadouGiftText, null, null, listener.holder.bookGiftIcon, listener.holder.bookGiftText);
                // Status 1 makes the next getView style the row as claimed, because
                // notifyDataSetChanged rebinds it from this same info object.
                listener.info.setStatus(1);
                listener.adapter.notifyDataSetChanged();
            } else {
                listener.adapter.requesting = false;
                AppDialogHelper.showGrowthGiftFailedDialog(listener.adapter.activity);
            }
        }
        return null;
    }
}
