package com.tallatix.android.view.setting;

import com.tallatix.android.common.util.AppUtils2;
import com.umeng.message.IUmengCallback;

/**
 * Result of turning the Umeng push service off when leaving the push settings.
 */
class DisablePushCallback implements IUmengCallback {
    final PushSettingActivity activity;

    DisablePushCallback(PushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        AppUtils2.log("tadu", "push disabled");
    }

    @Override
    public void onFailure(String code, String message) {
        AppUtils2.log("tadu", "push disable failed: " + code + " " + message);
    }
}
