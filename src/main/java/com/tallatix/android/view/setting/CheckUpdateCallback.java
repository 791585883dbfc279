package com.tallatix.android.view.setting;

import com.tallatix.android.model.CallBackInterface;

/**
 * Result of the check-update tap (UpdateInfo, or null when the check failed). UpdateCheckTask
 * shows the update dialog itself, so the settings screen has nothing more to do.
 */
class CheckUpdateCallback implements CallBackInterface {
    final TaduSettingActivity activity;

    CheckUpdateCallback(TaduSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object result) {
        return result;
    }
}
