/*
 * Handles a successful second-info response. It first checks for a grow-up level rise against the
 * owner's previous model, then replaces that model, applies it and caches it under the key
 * loadCachedData reads. That order matters because checkGrowUpDialog reads the old model.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;

import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.json.UserExtraInfoModel;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.android.symbol.AppConstants;

class UserExtraInfoCallback extends ApiObserver<UserExtraInfoModel> {

    final PersonalCenterView owner;

    UserExtraInfoCallback(PersonalCenterView owner, Context activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(UserExtraInfoModel data) {
        owner.checkGrowUpDialog(data);
        owner.userExtraInfo = data;
        owner.applyExtraInfo(data);
        FileUtil.saveObject(data, AppConstants.CACHE_PATH, "user_extra_info_tag");
    }
}
