/*
 * Handles a successful first-info response by storing it in the owner, updating the header and
 * saving it to the cache read at start. The stored model supplies the URLs that the clicks open.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;

import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.json.UserInfoModel;
import com.tallatix.android.network.ApiObserver;
import com.tallatix.android.symbol.AppConstants;

class UserInfoCallback extends ApiObserver<UserInfoModel> {

    final PersonalCenterView owner;

    UserInfoCallback(PersonalCenterView owner, Context activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(UserInfoModel data) {
        owner.userInfo = data;
        owner.applyUserInfo(data);
        FileUtil.saveObject(data, AppConstants.CACHE_PATH, "user_info_tag");
    }
}
