/*
 * Passes a successful fourth-info response to applyMessageInfo. Nothing is cached here;
 * applyMessageInfo keeps the badge state in AppPreferences flags.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;

import com.tallatix.android.model.json.UserInfoFourthModel;
import com.tallatix.android.network.ApiObserver;

class UserInfoFourthCallback extends ApiObserver<UserInfoFourthModel> {

    final PersonalCenterView owner;

    UserInfoFourthCallback(PersonalCenterView owner, Context activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(UserInfoFourthModel data) {
        owner.applyMessageInfo(data);
    }
}
