package com.tallatix.android.view.setting;

import com.tallatix.android.common.util.AppUtils2;
import com.umeng.message.IUmengCallback;

/**
 * Result of turning the Umeng push service on when leaving the push settings.
 */
class EnablePushCallback implements IUmengCallback {
    final PushSettingActivity activity;

    EnablePushCallback(PushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        AppUtils2.log("tadu", "push enabled");
    }

    @Override
    public void onFailure(String code, String message) {
        AppUtils2.log("tadu", "push enable failed: " + code + " " + message);
    }
}
