/*
 * Passes a successful third-info response to applyThirdInfo. It is not cached, so the notice and
 * session settings come only from a live response.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;

import com.tallatix.android.model.json.UserInfoThirdModel;
import com.tallatix.android.network.ApiObserver;

class UserInfoThirdCallback extends ApiObserver<UserInfoThirdModel> {

    final PersonalCenterView owner;

    UserInfoThirdCallback(PersonalCenterView owner, Context activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(UserInfoThirdModel data) {
        owner.applyThirdInfo(data);
    }
}
